/*
 * Receives results of collect and cancel-collect requests; both methods have empty default bodies,
 * so implementers override only what they need.
 */
package cn.telvebex.gamehall.presenter.finder

interface CollectCallBack {
    /**
     * sourceType：来源标示
     */
    fun provideCollectResult(
        sourceType: Long,
        contentId: String,
        isSucess: Boolean,
        isCollected: Boolean
    ) {
    }

    fun provideCancelCollectResult(
        sourceType: Long,
        contentId: String,
        isSucess: Boolean,
        isCollected: Boolean
    ) {
    }
}
