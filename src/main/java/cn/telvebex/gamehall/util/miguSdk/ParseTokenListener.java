/*
 * Reports a parsed phone number on success, or an error message on failure.
 */
package cn.telvebex.gamehall.util.miguSdk;

public interface ParseTokenListener {
    void onSuccess(String phoneNum);
    void onFail(String errorMsg);
}
