/*
 * Punch-card day counts plus a flag for showing a popup.
 */
package cn.telvebex.gamehall.model.bean.sign

class PunchCardBean {
    var totalDays: Int? = 0
    var rightsDays: Int? = 0
    // 领取宝箱后是否需要弹框
    var isPop: Int? = 0
}
