/*
 * Available points, plus the amount and time of points expiring.
 */
package cn.telvebex.gamehall.model.bean.sign

class SignPoint {
    /**
     * 剩余积分，查询用户可用积分数量，以后几天后过期，以此为单位。
     */
    var leftPoints: Long? = null
    var expirePoints: Long? = null
    var expireTime: Long? = null
}
