/*
 * A typed entry for multi-type lists: getItemType returns the itemType given at construction,
 * which lets the base adapter choose a layout. Only itemType goes through a Parcel, so a copy read
 * back has a null itemName.
 */
package cn.telvebex.gamehall.ui.adapter.game;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GameFloorModule implements MultiItemEntity, Parcelable {
    public int itemType;
    public String itemName;

    public GameFloorModule(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read fields in the same order they are written here.
        dest.writeInt(this.itemType);
    }

    protected GameFloorModule(Parcel in) {
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<GameFloorModule> CREATOR = new Parcelable.Creator<GameFloorModule>() {
        @Override
        public GameFloorModule createFromParcel(Parcel source) {
            return new GameFloorModule(source);
        }

        @Override
        public GameFloorModule[] newArray(int size) {
            return new GameFloorModule[size];
        }
    };
}
