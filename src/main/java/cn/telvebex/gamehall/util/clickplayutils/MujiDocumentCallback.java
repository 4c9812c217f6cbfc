package cn.telvebex.gamehall.util.clickplayutils;

/** A Muji web game's save calls from its page (JavaScriptInterface), on the main thread. */
public interface MujiDocumentCallback {
    void mujiStart();

    void mujiReadFromClient();

    void mujiRecord(String id);
}
