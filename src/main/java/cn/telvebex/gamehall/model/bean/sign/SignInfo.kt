package cn.telvebex.gamehall.model.bean.sign

class SignInfo {
    /**
     * Nullable Longs, so null means no value, which is distinct from 0.
     */
    var day: Long? = null
    var dayTime: Long? = null
    /**
     * 签到状态 1：已签到 0 ：未签到
     */
    var isSign: Int? = null
    /**
     * @return 0:今天，1：明天 2：后天 3：第3天 后续依次
     */
    var isToday: Int? = null
    var dateStr: String? = null
}
