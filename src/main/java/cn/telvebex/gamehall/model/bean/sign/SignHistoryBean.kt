/*
 * One points history entry: time, id, points amount and type, task details, user.
 */
package cn.telvebex.gamehall.model.bean.sign

class SignHistoryBean {
    var createTime: Long? = null
    var id: Long? = null
    var points: Long? = null
    var pointsType: Int? = null
    var taskDesc: String? = null
    var taskType: Int? = null
    var userId: Long? = null
}
