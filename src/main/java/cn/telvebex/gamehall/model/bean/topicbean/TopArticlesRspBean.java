/*
 * Models the top-articles response: a ResultDataBean holding a list of TopBean entries, each
 * describing a pinned article or recommended theme. All three classes are Parcelable, with each
 * writeToParcel matched by a Parcel constructor that reads the same fields in the same order. The
 * outer bean writes and reads nothing, so only the nested beans carry data across a Parcel.
 */
package cn.telvebex.gamehall.model.bean.topicbean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;
import java.util.List;

public class TopArticlesRspBean extends BaseRspBean<TopArticlesRspBean.ResultDataBean> implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, own or inherited; the Parcel constructor below reads none to match, and
     * both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public TopArticlesRspBean() {
    }

    protected TopArticlesRspBean(Parcel in) {

    }

    public static final Creator<TopArticlesRspBean> CREATOR = new Creator<TopArticlesRspBean>() {
        @Override
        public TopArticlesRspBean createFromParcel(Parcel in) {
            return new TopArticlesRspBean(in);
        }

        @Override
        public TopArticlesRspBean[] newArray(int size) {
            return new TopArticlesRspBean[size];
        }
    };

    public static class ResultDataBean implements Parcelable {
        public List<TopBean> topList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList stores each element with a type tag, so each TopBean is written through
            // its own writeToParcel.
            dest.writeList(this.topList);
        }

        public ResultDataBean() {
        }

        protected ResultDataBean(Parcel in) {
            // The list is created first because readList fills an existing list; a null list
            // written above reads back as empty, not null.
            this.topList = new ArrayList<TopBean>();
            // TopBean's class loader lets the Parcel resolve TopBean when it reads each element's
            // class name.
            in.readList(this.topList, TopBean.class.getClassLoader());
        }


        public static final Parcelable.Creator<ResultDataBean> CREATOR = new Parcelable.Creator<ResultDataBean>() {
            @Override
            public ResultDataBean createFromParcel(Parcel source) {
                return new ResultDataBean(source);
            }

            @Override
            public ResultDataBean[] newArray(int size) {
                return new ResultDataBean[size];
            }
        };

        /**
         * One pinned entry, either an article or a recommended theme, with id and themeId as longs
         * and sexPreference as an int code.
         */
        public static class TopBean implements Parcelable {
            public long id;
            public long themeId;//主题
            public String title;
            public String themeName;//主题被取消或删除之后，返回空值，前端过滤
            public String topPicture;//置顶文章：返回文章图片，推荐置顶返回主题图片
            public int sexPreference;//0:男，1:女
            public String topOfficeletters;//文章/主题id

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(this.id);
                dest.writeLong(this.themeId);
                dest.writeString(this.title);
                dest.writeString(this.themeName);
                dest.writeString(this.topPicture);
                dest.writeInt(this.sexPreference);
                dest.writeString(this.topOfficeletters);
            }

            public TopBean() {
            }

            /**
             * Reads the seven fields in writeToParcel's order; reordering either method alone
             * scrambles every later field.
             */
            protected TopBean(Parcel in) {
                this.id = in.readLong();
                this.themeId = in.readLong();
                this.title = in.readString();
                this.themeName = in.readString();
                this.topPicture = in.readString();
                this.sexPreference = in.readInt();
                this.topOfficeletters = in.readString();
            }

            public static final Parcelable.Creator<TopBean> CREATOR = new Parcelable.Creator<TopBean>() {
                @Override
                public TopBean createFromParcel(Parcel source) {
                    return new TopBean(source);
                }

                @Override
                public TopBean[] newArray(int size) {
                    return new TopBean[size];
                }
            };
        }
    }
}
