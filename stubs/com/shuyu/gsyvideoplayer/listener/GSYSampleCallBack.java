// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served here. A player is a renderer: the library's adapter that lets a caller override only the callbacks it needs.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onStartPrepared(String url, Object... objects) { }
    @Override public void onPrepared(String url, Object... objects) { }
    @Override public void onClickStartIcon(String url, Object... objects) { }
    @Override public void onClickStop(String url, Object... objects) { }
    @Override public void onClickResume(String url, Object... objects) { }
    @Override public void onQuitFullscreen(String url, Object... objects) { }
    @Override public void onAutoComplete(String url, Object... objects) { }
    @Override public void onStatePlaying() { }
    @Override public void onStatePause() { }
    @Override public void onFingerMove() { }
}
