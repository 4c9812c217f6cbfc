/*
 * Lifecycle contract shared by presenters: start, then detach.
 */
package cn.telvebex.gamehall.rxjava.basemvp;

public interface BasePresenter {

    void start();

    void detach();
}
