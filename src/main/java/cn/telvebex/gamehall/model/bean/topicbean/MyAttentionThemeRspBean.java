/*
 * The followed-topics module as a Parcelable. It has no fields, so nothing is written or read. Any
 * field it gains must be written in writeToParcel and read back in the Parcel constructor in the
 * same order.
 */
package cn.telvebex.gamehall.model.bean.topicbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The topics the user follows, shown as a module of a topic list.
 */
public class MyAttentionThemeRspBean implements Parcelable {

    public MyAttentionThemeRspBean() {
    }

    protected MyAttentionThemeRspBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild the object. newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<MyAttentionThemeRspBean> CREATOR = new Creator<MyAttentionThemeRspBean>() {
        @Override
        public MyAttentionThemeRspBean createFromParcel(Parcel in) {
            return new MyAttentionThemeRspBean(in);
        }

        @Override
        public MyAttentionThemeRspBean[] newArray(int size) {
            return new MyAttentionThemeRspBean[size];
        }
    };
}
