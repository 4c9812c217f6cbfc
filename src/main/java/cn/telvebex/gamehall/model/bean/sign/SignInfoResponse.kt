/*
 * Response payload with a signed-day count and per-day SignInfo entries.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

/**
 * 获取签到的数据
 */
class SignInfoResponse : BaseRspBean<SignInfoResponse.Data>() {

    class Data {
        var signDays: Int? = null
        var list: ArrayList<SignInfo>? = null
    }
}
