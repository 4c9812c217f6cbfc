// Stand-in for the Pico presentation of a native (UE) view on an external display.
package com.unity3d.player;

import android.app.Activity;
import android.app.Presentation;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;

public class ExternalDislayForUE extends Presentation {
    private final SurfaceView surfaceView;

    public ExternalDislayForUE(Activity activity, Display display, View view) {
        super(activity, display);
        surfaceView = new SurfaceView(activity);
        setContentView(surfaceView);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
