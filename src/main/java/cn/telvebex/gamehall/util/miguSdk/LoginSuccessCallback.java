/*
 * Callback with no arguments, called to signal that a login has succeeded.
 */
package cn.telvebex.gamehall.util.miguSdk;

public interface LoginSuccessCallback {
    void success();
}
