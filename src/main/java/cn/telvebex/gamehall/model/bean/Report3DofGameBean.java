/*
 * Holds six report fields and lets Android pass them between components through a Parcel.
 */
package cn.telvebex.gamehall.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Report3DofGameBean implements Parcelable {

    public String app_userid;
    public String app_cid;
    public String gid;
    public int area_type;
    public String op_time;
    public String prodata;

    public Report3DofGameBean() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, an int, then two strings; the Parcel constructor must read in this
        // same order, or every later field comes back wrong.
        dest.writeString(this.app_userid);
        dest.writeString(this.app_cid);
        dest.writeString(this.gid);
        dest.writeInt(this.area_type);
        dest.writeString(this.op_time);
        dest.writeString(this.prodata);
    }

    protected Report3DofGameBean(Parcel in) {
        this.app_userid = in.readString();
        this.app_cid = in.readString();
        this.gid = in.readString();
        this.area_type = in.readInt();
        this.op_time = in.readString();
        this.prodata = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances, and newArray sizes
     * arrays of them.
     */
    public static final Creator<Report3DofGameBean> CREATOR = new Creator<Report3DofGameBean>() {
        @Override
        public Report3DofGameBean createFromParcel(Parcel source) {
            return new Report3DofGameBean(source);
        }

        @Override
        public Report3DofGameBean[] newArray(int size) {
            return new Report3DofGameBean[size];
        }
    };
}
