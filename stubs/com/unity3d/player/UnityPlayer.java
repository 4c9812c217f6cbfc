// Stand-in for the Unity engine's player view (Unity's classes.jar is not available): an empty
// view that takes the lifecycle calls; UnitySendMessage is logged under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration configuration) {
    }
}
