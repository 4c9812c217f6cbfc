/*
 * Models a recommended-articles response whose result type is the class itself, carrying an
 * article list and a query time that can be parceled.
 */
package cn.telvebex.gamehall.model.bean.topicbean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.article.ArticleBaseBean;
import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

public class RecommendRspBean extends BaseRspBean<RecommendRspBean> implements Parcelable {
    public ArrayList<ArticleBaseBean> articleList;
    public String queryTime;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these two fields are written here; inherited fields are not, so a rebuilt copy lacks
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.articleList);
        dest.writeString(this.queryTime);
    }

    protected RecommendRspBean(Parcel in) {
        // Reads in the same order as writeToParcel; a null list written there comes back as null.
        this.articleList = in.createTypedArrayList(ArticleBaseBean.CREATOR);
        this.queryTime = in.readString();
    }

    public static final Parcelable.Creator<RecommendRspBean> CREATOR = new Parcelable.Creator<RecommendRspBean>() {
        @Override
        public RecommendRspBean createFromParcel(Parcel source) {
            return new RecommendRspBean(source);
        }

        @Override
        public RecommendRspBean[] newArray(int size) {
            return new RecommendRspBean[size];
        }
    };
}
