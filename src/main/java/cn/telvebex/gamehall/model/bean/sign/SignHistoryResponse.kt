/*
 * Response carrying a query time and an optional list of SignHistoryBean entries.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

class SignHistoryResponse : BaseRspBean<SignHistoryResponse.Data>() {

    class Data {
        // 查询时间
        var queryTime: Long? = null
        var list: ArrayList<SignHistoryBean>? = null
    }
}
