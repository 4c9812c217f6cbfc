/*
 * Response typed with TreasureBoxResponse.Data, so its payload holds TreasureBoxBean items.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

class PunchCardResponse : BaseRspBean<TreasureBoxResponse.Data>() {

    class Data {
        var list: ArrayList<TreasureBoxBean>? = null
    }
}
