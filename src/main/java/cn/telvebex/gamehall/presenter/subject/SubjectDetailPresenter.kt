/*
 * Fetches a subject's detail by id and delivers it to a SubjectDetailView, which is held between
 * attach and dettach. getDetailData posts a one-entry subjectId map through HttpUtil. The callback
 * passes resultData to getDataSuccess, or calls getDataFail when resultData is absent. A server
 * failure toasts the message and then calls getDataFail.
 */
package cn.telvebex.gamehall.presenter.subject

import cn.telvebex.gamehall.R
import cn.telvebex.gamehall.model.bean.subject.SubjectDetailRspBean
import cn.telvebex.gamehall.net.HttpCallBack
import cn.telvebex.gamehall.net.HttpUtil
import cn.telvebex.gamehall.util.ToastUtils

/**
 * 专题详情
 */

class SubjectDetailPresenter {
    private var mView: SubjectDetailView? = null

    fun attach(view: SubjectDetailView) {
        mView = view
    }

    /**
     * After this, responses that are still pending reach no view, because every callback uses ?.
     * on mView.
     */
    fun dettach() {
        mView = null
    }

    fun getDetailData(id: String) {
        val map = HashMap<String, String>()
        map["subjectId"] = id
        HttpUtil.getInstance().postHandler(
            "h5/province/v1.0.1.0/querySubjectDetail",
            map,
            SubjectDetailRspBean::class.java,
            object : HttpCallBack {
                override fun success(responseObj: Any?) {
                    val bean = responseObj as SubjectDetailRspBean?
                    val data = bean?.resultData
                    if (data == null) {
                        mView?.getDataFail()
                    } else {
                        mView?.getDataSuccess(data)
                    }
                }

                // A connection failure only shows a toast, and no view method is called on this
                // path.
                override fun connectFail(message: String?) {
                    ToastUtils.showShort(R.string.net_disable)
                }

                override fun fail(message: String?, returnCode: String?) {
                    ToastUtils.showShort(message)
                    mView?.getDataFail()
                }
            }
        )
    }
}
