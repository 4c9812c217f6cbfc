/*
 * Passes a media-viewer payload between screens as a Parcelable: the media list, an int layout
 * choice and an optional article, written and read back in that order.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.media.MediaBaseBean;

/**
 * What the media viewer shows: an article's media, or a bare media list; pageType picks the
 * viewer's layout.
 */
public class PictureAndVideoBean implements Parcelable {

    public ArrayList<MediaBaseBean> mediaBaseBeans;
    public int pageType;
    public ArticleBaseBean articleBaseBean;

    public PictureAndVideoBean() {
    }

    protected PictureAndVideoBean(Parcel in) {
        // The read order must match writeToParcel: the list, then the int, then the article.
        mediaBaseBeans = in.createTypedArrayList(MediaBaseBean.CREATOR);
        pageType = in.readInt();
        // readParcelable needs ArticleBaseBean's class loader to find the class that
        // writeParcelable recorded; a null article reads back as null.
        articleBaseBean = in.readParcelable(ArticleBaseBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mediaBaseBeans);
        dest.writeInt(pageType);
        // The flags are passed on to the article, whose writeToParcel does not use them.
        dest.writeParcelable(articleBaseBean, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureAndVideoBean> CREATOR = new Creator<PictureAndVideoBean>() {
        @Override
        public PictureAndVideoBean createFromParcel(Parcel in) {
            return new PictureAndVideoBean(in);
        }

        @Override
        public PictureAndVideoBean[] newArray(int size) {
            return new PictureAndVideoBean[size];
        }
    };
}
