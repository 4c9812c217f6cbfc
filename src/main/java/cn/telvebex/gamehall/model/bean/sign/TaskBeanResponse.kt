/*
 * Response whose payload wraps an optional list of TaskBean entries.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

class TaskBeanResponse : BaseRspBean<TaskBeanResponse.Data>(){

    class Data{
        var list:ArrayList<TaskBean>? = null
    }
}
