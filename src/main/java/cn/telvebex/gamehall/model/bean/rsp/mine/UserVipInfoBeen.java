/*
 * Response wrapper for a user's membership data. Its ResultDataBean payload can be passed between
 * Android components as a Parcelable. ResultDataBean holds trial time, VIP level and daily-gift
 * fields plus a nested MemberRightsBean with rights type, remaining time, expiry and VIP flags.
 * Writing the outer bean writes the nested one inside it, and reading restores both in the same
 * order.
 */
package cn.telvebex.gamehall.model.bean.rsp.mine;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

public class UserVipInfoBeen extends BaseRspBean<UserVipInfoBeen.ResultDataBean> {

    public static class ResultDataBean implements Parcelable {

        public MemberRightsBean memberRights;
        public long tryTimeLeft;
        /**
         * Starts at 0 for beans built with the no-argument constructor; the Parcel constructor
         * overwrites it with whatever value was written.
         */
        public int memberVipLevel = 0;
        public String dailyTimeGiftTotal;
        public boolean dailyTimeNeedPop;

        public static class MemberRightsBean implements Parcelable {

            public String rightsType;
            public String isMemberLogged;
            public long remainTime;
            public String isLimitTime;
            public String isMonthlyContinuous;
            public String remainTimeDisplay;
            public String receiveTime;
            public String expireTime;
            public boolean vipFlag;
            public String vipExpireTime;
            /**
             * Defaults to 0 for no-argument construction and is overwritten when the bean is read
             * from a Parcel.
             */
            public int MemberType = 0;
            public long remainTimeLp;
            public String ycVipFlag;


            public MemberRightsBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This field order is the contract with the Parcel constructor below: thirteen
                // values (nine strings, two longs, one int and one byte) are read back in exactly
                // this sequence.
                dest.writeString(this.rightsType);
                dest.writeString(this.isMemberLogged);
                dest.writeLong(this.remainTime);
                dest.writeString(this.isLimitTime);
                dest.writeString(this.isMonthlyContinuous);
                dest.writeString(this.remainTimeDisplay);
                dest.writeString(this.receiveTime);
                dest.writeString(this.expireTime);
                // The boolean travels as one byte, 1 for true and 0 for false; the reader treats
                // any non-zero byte as true.
                dest.writeByte(this.vipFlag ? (byte) 1 : (byte) 0);
                dest.writeString(this.vipExpireTime);
                dest.writeInt(this.MemberType);
                dest.writeLong(this.remainTimeLp);
                dest.writeString(this.ycVipFlag);
            }

            protected MemberRightsBean(Parcel in) {
                this.rightsType = in.readString();
                this.isMemberLogged = in.readString();
                this.remainTime = in.readLong();
                this.isLimitTime = in.readString();
                this.isMonthlyContinuous = in.readString();
                this.remainTimeDisplay = in.readString();
                this.receiveTime = in.readString();
                this.expireTime = in.readString();
                this.vipFlag = in.readByte() != 0;
                this.vipExpireTime = in.readString();
                this.MemberType = in.readInt();
                this.remainTimeLp = in.readLong();
                this.ycVipFlag = in.readString();
            }

            public static final Parcelable.Creator<MemberRightsBean> CREATOR = new Parcelable.Creator<MemberRightsBean>() {
                @Override
                public MemberRightsBean createFromParcel(Parcel source) {
                    return new MemberRightsBean(source);
                }

                @Override
                public MemberRightsBean[] newArray(int size) {
                    return new MemberRightsBean[size];
                }
            };
        }

        public ResultDataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The nested bean is written with its class name followed by its own writeToParcel
            // output, so a null memberRights comes back as null.
            dest.writeParcelable(this.memberRights, flags);
            dest.writeLong(this.tryTimeLeft);
            dest.writeInt(this.memberVipLevel);
            dest.writeString(this.dailyTimeGiftTotal);
            dest.writeByte(this.dailyTimeNeedPop ? (byte) 1 : (byte) 0);
        }

        protected ResultDataBean(Parcel in) {
            // The class loader lets the Parcel locate MemberRightsBean when recreating it. This
            // read must come first because the nested bean was written first.
            this.memberRights = in.readParcelable(MemberRightsBean.class.getClassLoader());
            this.tryTimeLeft = in.readLong();
            this.memberVipLevel = in.readInt();
            this.dailyTimeGiftTotal = in.readString();
            this.dailyTimeNeedPop = in.readByte() != 0;
        }

        /**
         * Android calls this to rebuild a ResultDataBean from a Parcel and to allocate arrays of
         * it.
         */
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
    }
}
