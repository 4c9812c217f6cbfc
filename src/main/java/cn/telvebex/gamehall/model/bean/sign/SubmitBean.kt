/*
 * Response payload carries the points value as a nullable string.
 */
package cn.telvebex.gamehall.model.bean.sign

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean

/**
 * 提交积分兑换
 */
class SubmitBean : BaseRspBean<SubmitBean.Data>() {
    class Data {
        var points: String? = null
    }
}
