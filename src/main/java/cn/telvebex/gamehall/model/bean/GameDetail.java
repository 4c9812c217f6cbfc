/*
 * Moves a game's details between screens as a Parcelable. writeToParcel writes every field into
 * the Parcel in one fixed order, and CREATOR rebuilds the object through the Parcel constructor,
 * which reads the fields back in that same order. The Parcel carries no field names, so these two
 * sequences are the whole contract: a field added, removed or moved on one side only shifts every
 * later value into the wrong field. The no-argument constructor leaves every field at its Java
 * default for other code to fill.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import cn.telvebex.gamehall.model.bean.gamedetailbean.GameTypeInfo;

/**
 * A game as the API returns it and the screens pass it on (in Intents, hence Parcelable).
 * gameTypes is a comma list of the ways it can be played; portrait "0" is landscape; vrGameType
 * 1/2/3 is cloud, 5G cloud VR, native VR.
 */
public class GameDetail implements Parcelable {

    public String gameId;
    public String gameName;
    public String gameIcon;
    public String gameCover;
    public String recommendPic;
    public String honor;
    public String shortGameDesc;
    public String sectionGameDesc;
    public String englishName;
    public String developerName;
    public String developerPic;
    public String tags;
    public String packageName;
    public String gameIdPL;
    public String videoUrl;
    public int videoPortrait;
    public String videoCover;
    public String launchPic;
    public String outerAndroid;
    public String outerIconAndroid;
    public String archivePath;
    public String source;
    public String putawayTime;
    public String putawayStatus;
    public String status;
    public String freeEndTime;
    /**
     * Written with writeLong and read with readLong; changing this field's type means changing
     * both calls together.
     */
    public long countDown;
    public String unit;
    public String price;
    public String gameTypes;
    /**
     * Travels as a typed list of GameTypeInfo; a null list is written as null and reads back as
     * null, not as an empty list.
     */
    public List<GameTypeInfo> gameTypeList;
    public String portrait;
    public int memberGameLevel;
    public int freeSign;
    public int cloudGameType;
    public int playType;
    public int tipStyle;
    public int tipType;
    public String isCollect;
    public String isSubscribe;
    public String mToken;
    public String userIdForLightPlay;
    public int vrGameType;
    public String vrGameName;
    public String vrPictureUrl;
    public String vrPackageName;
    public String vrFileUrl;
    public String vrFileMd5;
    public String vrFileSize;
    public String deviceType;

    public GameDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. For example, the int
     * videoPortrait sits between the strings videoUrl and videoCover, so reading it one step early
     * would turn videoUrl's bytes into the int and misplace everything after it.
     */
    protected GameDetail(Parcel in) {
        gameId = in.readString();
        gameName = in.readString();
        gameIcon = in.readString();
        gameCover = in.readString();
        recommendPic = in.readString();
        honor = in.readString();
        shortGameDesc = in.readString();
        sectionGameDesc = in.readString();
        englishName = in.readString();
        developerName = in.readString();
        developerPic = in.readString();
        tags = in.readString();
        packageName = in.readString();
        gameIdPL = in.readString();
        videoUrl = in.readString();
        videoPortrait = in.readInt();
        videoCover = in.readString();
        launchPic = in.readString();
        outerAndroid = in.readString();
        outerIconAndroid = in.readString();
        archivePath = in.readString();
        source = in.readString();
        putawayTime = in.readString();
        putawayStatus = in.readString();
        status = in.readString();
        freeEndTime = in.readString();
        countDown = in.readLong();
        unit = in.readString();
        price = in.readString();
        gameTypes = in.readString();
        // Rebuilds each element through GameTypeInfo.CREATOR, matching the writeTypedList call in
        // writeToParcel.
        gameTypeList = in.createTypedArrayList(GameTypeInfo.CREATOR);
        portrait = in.readString();
        memberGameLevel = in.readInt();
        freeSign = in.readInt();
        cloudGameType = in.readInt();
        playType = in.readInt();
        tipStyle = in.readInt();
        tipType = in.readInt();
        isCollect = in.readString();
        isSubscribe = in.readString();
        mToken = in.readString();
        userIdForLightPlay = in.readString();
        vrGameType = in.readInt();
        vrGameName = in.readString();
        vrPictureUrl = in.readString();
        vrPackageName = in.readString();
        vrFileUrl = in.readString();
        vrFileMd5 = in.readString();
        vrFileSize = in.readString();
        deviceType = in.readString();
    }

    /**
     * Writes in the order the Parcel constructor reads; null strings are allowed and come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeString(gameCover);
        dest.writeString(recommendPic);
        dest.writeString(honor);
        dest.writeString(shortGameDesc);
        dest.writeString(sectionGameDesc);
        dest.writeString(englishName);
        dest.writeString(developerName);
        dest.writeString(developerPic);
        dest.writeString(tags);
        dest.writeString(packageName);
        dest.writeString(gameIdPL);
        dest.writeString(videoUrl);
        dest.writeInt(videoPortrait);
        dest.writeString(videoCover);
        dest.writeString(launchPic);
        dest.writeString(outerAndroid);
        dest.writeString(outerIconAndroid);
        dest.writeString(archivePath);
        dest.writeString(source);
        dest.writeString(putawayTime);
        dest.writeString(putawayStatus);
        dest.writeString(status);
        dest.writeString(freeEndTime);
        dest.writeLong(countDown);
        dest.writeString(unit);
        dest.writeString(price);
        dest.writeString(gameTypes);
        // Each element is written by GameTypeInfo.writeToParcel, so any change to that class's
        // layout also changes this object's Parcel layout.
        dest.writeTypedList(gameTypeList);
        dest.writeString(portrait);
        dest.writeInt(memberGameLevel);
        dest.writeInt(freeSign);
        dest.writeInt(cloudGameType);
        dest.writeInt(playType);
        dest.writeInt(tipStyle);
        dest.writeInt(tipType);
        dest.writeString(isCollect);
        dest.writeString(isSubscribe);
        dest.writeString(mToken);
        dest.writeString(userIdForLightPlay);
        dest.writeInt(vrGameType);
        dest.writeString(vrGameName);
        dest.writeString(vrPictureUrl);
        dest.writeString(vrPackageName);
        dest.writeString(vrFileUrl);
        dest.writeString(vrFileMd5);
        dest.writeString(vrFileSize);
        dest.writeString(deviceType);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild a GameDetail taken from an Intent or Bundle; createFromParcel
     * passes the Parcel to the protected constructor.
     */
    public static final Creator<GameDetail> CREATOR = new Creator<GameDetail>() {
        @Override
        public GameDetail createFromParcel(Parcel in) {
            return new GameDetail(in);
        }

        @Override
        public GameDetail[] newArray(int size) {
            return new GameDetail[size];
        }
    };

    /**
     * Returns the field as stored, which is null if neither the parcel nor any caller has set it.
     */
    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }
}
