/*
 * Passes a session's end reason between screens as a Parcelable that holds one int.
 */
package cn.telvebex.gamehall.model.bean.gamedetailbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Why a play session ended, for the time-over screen: tipType 1 trial over, 8 and 9 time used up.
 */
public class GameFinishEnty implements Parcelable {

    /**
     * Stays 0 when the object is built with the no-argument constructor and never set.
     */
    public int tipType;

    public GameFinishEnty() {
    }

    /**
     * Reads the single int that writeToParcel wrote; any field added later must be written and
     * read in the same position.
     */
    protected GameFinishEnty(Parcel in) {
        tipType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tipType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameFinishEnty> CREATOR = new Creator<GameFinishEnty>() {
        @Override
        public GameFinishEnty createFromParcel(Parcel in) {
            return new GameFinishEnty(in);
        }

        @Override
        public GameFinishEnty[] newArray(int size) {
            return new GameFinishEnty[size];
        }
    };
}
