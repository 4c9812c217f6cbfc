package cn.telvebex.gamehall.presenter.game;

/**
 * Outcome of reading a simulator game's save before the game starts.
 */
public interface SimulatorReadInterface {

    void readSucessHasDoc();

    void readSucessNoDoc();

    void readFail();

    void readFailedByNetwork();
}
