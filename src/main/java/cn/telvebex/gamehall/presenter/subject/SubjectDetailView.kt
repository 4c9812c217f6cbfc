/*
 * Callbacks for the subject-detail request: the loaded result data, or a failure.
 */
package cn.telvebex.gamehall.presenter.subject

import cn.telvebex.gamehall.model.bean.subject.SubjectDetailRspBean

interface SubjectDetailView {
    fun getDataSuccess(resultBean: SubjectDetailRspBean)
    fun getDataFail()
}
