/*
 * Carries an article between screens as a Parcelable. Its ids, texts, like and collect state and
 * media list are written in one fixed order, and the Parcel constructor reads them back in that
 * same order.
 */
package cn.telvebex.gamehall.model.bean.article;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;

/**
 * An article (news item) with its media and the user's like/collect state.
 */
public class ArticleBaseBean implements Parcelable {

    public long id;
    public long themeId;
    public String themeName;
    public String contentTxt;
    public boolean praise;
    public long praiseNum;
    public boolean collect;
    public long collectNum;
    public ArrayList<MediaBaseBean> mediaList;

    public ArticleBaseBean() {
    }

    protected ArticleBaseBean(Parcel in) {
        id = in.readLong();
        themeId = in.readLong();
        themeName = in.readString();
        contentTxt = in.readString();
        // Booleans travel as one byte: writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        praise = in.readByte() != 0;
        praiseNum = in.readLong();
        collect = in.readByte() != 0;
        collectNum = in.readLong();
        // A null mediaList is written as a null typed list and reads back as null, so readers must
        // not assume an empty list.
        mediaList = in.createTypedArrayList(MediaBaseBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(themeId);
        dest.writeString(themeName);
        dest.writeString(contentTxt);
        // praise and collect share this byte encoding, so swapping their positions on one side
        // only would silently swap the two flags instead of failing.
        dest.writeByte(praise ? (byte) 1 : (byte) 0);
        dest.writeLong(praiseNum);
        dest.writeByte(collect ? (byte) 1 : (byte) 0);
        dest.writeLong(collectNum);
        dest.writeTypedList(mediaList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArticleBaseBean> CREATOR = new Creator<ArticleBaseBean>() {
        @Override
        public ArticleBaseBean createFromParcel(Parcel in) {
            return new ArticleBaseBean(in);
        }

        @Override
        public ArticleBaseBean[] newArray(int size) {
            return new ArticleBaseBean[size];
        }
    };
}
