/*
 * Holds one media item's metadata (ids, URLs, cover, resolution, size, orientation, type, duration
 * and pixel dimensions) and lets Android copy it across a Parcel. writeToParcel and the Parcel
 * constructor walk the fields in the same fixed order, and CREATOR calls that constructor, so a
 * bean written on one side is rebuilt field for field on the other.
 */
package cn.telvebex.gamehall.model.bean.media;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaBaseBean implements Parcelable {
    public int id;
    public long articleId;
    public String objectId;
    public String objectUrl;
    public String coverUrl;
    public String resolution;
    public String thumbnail;
    public String fileSize;
    /**
     * Boxed so it can be absent; a null value survives a parcel round trip as null instead of
     * turning into 0.
     */
    public Integer portrait;
    public int type;
    public long videoDuration;
    public String videoId;
    public int width;
    public int height;

    public int getId() {
        return id;
    }

    public long getArticleId() {
        return articleId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getResolution() {
        return resolution;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFileSize() {
        return fileSize;
    }

    public Integer getPortrait() {
        return portrait;
    }

    public int getType() {
        return type;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public MediaBaseBean() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel carries no field names; adding a field on one side only would shift
        // every later read.
        dest.writeInt(this.id);
        dest.writeLong(this.articleId);
        dest.writeString(this.objectId);
        dest.writeString(this.objectUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.resolution);
        dest.writeString(this.thumbnail);
        dest.writeString(this.fileSize);
        // Presence byte first: null writes only a 0 byte, while a value writes a 1 byte followed
        // by the int, e.g. portrait 1 writes byte 1 then int 1.
        if (this.portrait == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.portrait);
        }
        dest.writeInt(this.type);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.videoId);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected MediaBaseBean(Parcel in) {
        this.id = in.readInt();
        this.articleId = in.readLong();
        this.objectId = in.readString();
        this.objectUrl = in.readString();
        this.coverUrl = in.readString();
        this.resolution = in.readString();
        this.thumbnail = in.readString();
        this.fileSize = in.readString();
        // Mirrors the presence byte: on 0 no int is read, so the next readInt lands on type as
        // written.
        if (in.readByte() == 0) {
            this.portrait = null;
        } else {
            this.portrait = in.readInt();
        }
        this.type = in.readInt();
        this.videoDuration = in.readLong();
        this.videoId = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<MediaBaseBean> CREATOR = new Creator<MediaBaseBean>() {
        @Override
        public MediaBaseBean createFromParcel(Parcel source) {
            return new MediaBaseBean(source);
        }

        @Override
        public MediaBaseBean[] newArray(int size) {
            return new MediaBaseBean[size];
        }
    };
}
