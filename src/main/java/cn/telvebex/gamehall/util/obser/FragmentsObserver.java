/*
 * Receives the integer dialog actions broadcast by FragmentsObservable.
 */
package cn.telvebex.gamehall.util.obser;

public interface FragmentsObserver {
    void notifyHomeActivityDialog(int action);
}
