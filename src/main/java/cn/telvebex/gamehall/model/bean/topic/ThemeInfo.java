/*
 * A topic that can travel in a Parcel. It holds no fields, so writeToParcel writes nothing and the
 * Parcel constructor reads nothing, which keeps both sides in step.
 */
package cn.telvebex.gamehall.model.bean.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic (theme) shown as a module of a topic list.
 */
public class ThemeInfo implements Parcelable {

    public ThemeInfo() {
    }

    protected ThemeInfo(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ThemeInfo> CREATOR = new Creator<ThemeInfo>() {
        @Override
        public ThemeInfo createFromParcel(Parcel in) {
            return new ThemeInfo(in);
        }

        @Override
        public ThemeInfo[] newArray(int size) {
            return new ThemeInfo[size];
        }
    };
}
