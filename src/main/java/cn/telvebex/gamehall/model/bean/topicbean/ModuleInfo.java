/*
 * Wraps one item of a multi-type list: itemType tells the list adapter which layout to use, and
 * each constructor fills just the one payload field matching that type, leaving the others null.
 * The object can be parceled to pass between Android components, so writeToParcel and the Parcel
 * constructor must list fields in the same order. Only itemType, the four single payloads,
 * collectGameList and mIsShowReadAll travel through the Parcel; mIsSingleItemFlush and total do
 * not, so a rebuilt copy has them at false and null.
 */
package cn.telvebex.gamehall.model.bean.topicbean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.topic.ThemeInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ModuleInfo implements MultiItemEntity, Parcelable {
    public int itemType;
    public TopArticlesRspBean.ResultDataBean.TopBean topBean;
    public MyAttentionThemeRspBean myAttentionThemeRspBean;
    public ArticleBaseBean articleListBean;
    public List<GameDetail> collectGameList;
    public boolean mIsSingleItemFlush = false;
    public String total;
    public boolean mIsShowReadAll;
    public ThemeInfo mThemeInfo;


    public ModuleInfo(int type, TopArticlesRspBean.ResultDataBean.TopBean topBean) {
        this.itemType = type;
        this.topBean = topBean;
    }

    public ModuleInfo(int type, MyAttentionThemeRspBean myAttentionThemeRspBean) {
        this.itemType = type;
        this.myAttentionThemeRspBean = myAttentionThemeRspBean;
    }

    public ModuleInfo(int type, ArticleBaseBean articleListBean) {
        this.itemType = type;
        this.articleListBean = articleListBean;
    }
    /**带total的搜索构造函数*/
    public ModuleInfo(int type, ArticleBaseBean articleListBean, String total) {
        this.itemType = type;
        this.articleListBean = articleListBean;
        this.total = total;
    }

    public ModuleInfo(int type, ThemeInfo object) {
        this.itemType = type;
        this.mThemeInfo = object;
    }

    public ModuleInfo(int type, List<GameDetail> collectGameList) {
        this.itemType = type;
        this.collectGameList = collectGameList;
    }


    /**
     * Lets a caller change the layout type after construction without touching the payload.
     */
    public void setItemType(int i) {
        itemType = i;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    protected ModuleInfo(Parcel in) {
        itemType = in.readInt();
        // A null payload written by writeParcelable comes back as null here, so unused slots
        // survive the round trip.
        topBean = in.readParcelable(TopArticlesRspBean.ResultDataBean.TopBean.class.getClassLoader());
        myAttentionThemeRspBean = in.readParcelable(MyAttentionThemeRspBean.class.getClassLoader());
        articleListBean = in.readParcelable(ArticleBaseBean.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so collectGameList keeps
        // its null state.
        collectGameList = in.createTypedArrayList(GameDetail.CREATOR);
        // Booleans go through as one byte, 1 for true and 0 for false.
        mIsShowReadAll = in.readByte() != 0;
        mThemeInfo = in.readParcelable(ThemeInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeParcelable(topBean, flags);
        dest.writeParcelable(myAttentionThemeRspBean, flags);
        dest.writeParcelable(articleListBean, flags);
        dest.writeTypedList(collectGameList);
        dest.writeByte((byte) (mIsShowReadAll ? 1 : 0));
        dest.writeParcelable(mThemeInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name when rebuilding ModuleInfo objects.
     */
    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override
        public ModuleInfo createFromParcel(Parcel in) {
            return new ModuleInfo(in);
        }

        @Override
        public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };
}
