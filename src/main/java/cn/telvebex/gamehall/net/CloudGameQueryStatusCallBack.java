package cn.telvebex.gamehall.net;

/** Outcome of an archive-service call (HttpUtil.postForCloudGameStatus and the archive reads). */
public interface CloudGameQueryStatusCallBack {
    void success(Object object);

    void connectFail(String msg);

    void fail(String msg, String returnCode);
}
