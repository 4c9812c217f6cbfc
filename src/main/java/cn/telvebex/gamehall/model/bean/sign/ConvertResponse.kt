/*
 * Response whose payload wraps an optional list of ConvertBean items.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

class ConvertResponse : BaseRspBean<ConvertResponse.Data>() {

    class Data {
        var list: ArrayList<ConvertBean>? = null
    }
}
