/*
 * Passes one play type and its address as a Parcelable, and travels nested inside GameDetail's
 * gameTypeList.
 */
package cn.telvebex.gamehall.model.bean.gamedetailbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way a game can be played: its type (e.g. 8 console) and the address for that type.
 */
public class GameTypeInfo implements Parcelable {

    public int type;
    /**
     * May be null; writeString and readString keep a null as null.
     */
    public String url;

    public GameTypeInfo() {
    }

    /**
     * Reads type and then url, the order writeToParcel writes them; GameDetail's Parcel layout
     * depends on this layout too.
     */
    protected GameTypeInfo(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameTypeInfo> CREATOR = new Creator<GameTypeInfo>() {
        @Override
        public GameTypeInfo createFromParcel(Parcel in) {
            return new GameTypeInfo(in);
        }

        @Override
        public GameTypeInfo[] newArray(int size) {
            return new GameTypeInfo[size];
        }
    };
}
