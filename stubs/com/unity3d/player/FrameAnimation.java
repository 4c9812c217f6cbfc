// Stand-in for the Pico loading-frame animation view (device renderer): shows the background or
// the first frame it is given, and no animation.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.util.ArrayList;

public class FrameAnimation extends ImageView {
    public FrameAnimation(Context context) {
        super(context);
    }

    public void setAssetsSrc(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setBgSrc(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setImage(int width, int height) {
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    /**
     * Only the first frame is decoded, and only while nothing is shown, unlike the device view,
     * which plays the frames in turn.
     */
    public void setmBitmapResourcePath(ArrayList<String> paths) {
        if (!paths.isEmpty() && getDrawable() == null) setBgSrc(paths.get(0));
    }

    public void setmBitmapAssetsResourcePath(ArrayList<Bitmap> bitmaps) {
        if (!bitmaps.isEmpty() && getDrawable() == null) setImageBitmap(bitmaps.get(0));
    }

    public void stop() {
    }

    public void drawblack() {
        setImageDrawable(null);
        setBackgroundColor(Color.BLACK);
    }

    public void bgrecyle() {
        setImageDrawable(null);
    }
}
