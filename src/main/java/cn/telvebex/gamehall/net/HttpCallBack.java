package cn.telvebex.gamehall.net;

/** Outcome of an HttpUtil call: the parsed response bean, a connection failure, or a server failure. */
public interface HttpCallBack {
    void success(Object object);

    void connectFail(String msg);

    void fail(String msg, String returnCode);
}
