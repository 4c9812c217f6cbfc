package cn.telvebex.gamehall.util.clickplayutils;

public interface MujiDocumentCallback {
    void mujiStart();

    void mujiReadFromClient();

    void mujiRecord(String id);
}
