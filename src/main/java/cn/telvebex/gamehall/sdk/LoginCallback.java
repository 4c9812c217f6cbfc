package cn.telvebex.gamehall.sdk;

/** The host app's sign-in, asked for when a game-hall screen needs a logged-in user. */
public interface LoginCallback {
    void login();
}
