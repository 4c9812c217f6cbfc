/*
 * Holds a nullable view: attach sets it, detach clears it.
 */
package cn.telvebex.gamehall.base

open class BaseKotlinPresenter<T> constructor() {

    var mView: T? = null

    fun attach(k: T) {
        mView = k
    }

    fun detach() {
        mView = null
    }
}
