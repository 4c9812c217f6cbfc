/*
 * Carries the picture's on-screen rect, scale type and size bundle through a Parcel, for example
 * in an Intent extra, to the viewer. writeToParcel and the Parcel constructor must keep the same
 * order: rect, then scale type as its ordinal or -1 for null, then bundle.
 */
package cn.telvebex.gamehall.util.imageutil;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

/** Where a picture sits on the list screen (rect, scale type, picture size bundle), for the viewer's zoom animation. */
public class ImageTransitionDesc implements Parcelable {
    public Rect rect;
    public ImageView.ScaleType scaleType;
    public Bundle imageBundle;

    public ImageTransitionDesc() {
    }

    protected ImageTransitionDesc(Parcel in) {
        rect = in.readParcelable(Rect.class.getClassLoader());
        int type = in.readInt();
        // -1 restores null; any other value indexes ScaleType.values(), so writer and reader must
        // share the same enum order.
        scaleType = type < 0 ? null : ImageView.ScaleType.values()[type];
        imageBundle = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(rect, flags);
        dest.writeInt(scaleType == null ? -1 : scaleType.ordinal());
        // The bundle is read back with this class's loader, so custom Parcelables inside it can be
        // rebuilt.
        dest.writeBundle(imageBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageTransitionDesc> CREATOR = new Creator<ImageTransitionDesc>() {
        @Override
        public ImageTransitionDesc createFromParcel(Parcel in) {
            return new ImageTransitionDesc(in);
        }

        @Override
        public ImageTransitionDesc[] newArray(int size) {
            return new ImageTransitionDesc[size];
        }
    };
}
