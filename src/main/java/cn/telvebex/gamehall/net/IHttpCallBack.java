package cn.telvebex.gamehall.net;

/** A typed result callback: the value, or an error code and message. */
public interface IHttpCallBack<T> {
    void onSuccess(T t);

    void onError(String code, String message);
}
