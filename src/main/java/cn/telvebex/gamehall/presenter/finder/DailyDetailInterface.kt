/*
 * Declares collect and cancel-collect actions for a game, keyed by an Int source type.
 */
package cn.telvebex.gamehall.presenter.finder

interface DailyDetailInterface {
    fun gameCollect(sourceType: Int, gameId: String)
    fun gameCancelCollect(sourceType: Int, gameId: String)
}
