// Stand-in for the Pico presentation of the Unity view on an external (WFD/HDMI) display.
package com.unity3d.player;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;
import android.view.SurfaceView;

public class ExternalDislay extends Presentation {
    private final SurfaceView surfaceView;

    public ExternalDislay(Context context, Display display, UnityPlayer player) {
        super(context, display);
        surfaceView = new SurfaceView(context);
        setContentView(surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
