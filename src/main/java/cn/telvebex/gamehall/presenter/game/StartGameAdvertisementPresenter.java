/*
 * Declares a presenter class that holds no state and defines no methods.
 */
package cn.telvebex.gamehall.presenter.game;

public class StartGameAdvertisementPresenter {

}
