/*
 * Response whose payload wraps an optional list of TreasureBoxBean entries.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

class TreasureBoxResponse : BaseRspBean<TreasureBoxResponse.Data>() {
    class Data {
        var list: ArrayList<TreasureBoxBean>? = null
    }
}
