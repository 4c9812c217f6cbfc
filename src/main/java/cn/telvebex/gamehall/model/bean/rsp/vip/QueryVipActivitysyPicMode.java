/*
 * Models a response carrying a list of VIP activity entries, each of which can be flattened into
 * an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor walk the same
 * twelve fields in the same order, and CREATOR is the entry point Android uses to rebuild single
 * entries and arrays of them.
 */
package cn.telvebex.gamehall.model.bean.rsp.vip;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telvebex.gamehall.model.bean.rsp.BaseRspBean;

import java.util.ArrayList;

public class QueryVipActivitysyPicMode extends BaseRspBean<ArrayList<QueryVipActivitysyPicMode.ActivityForVipFrgMode>> {
    public static class ActivityForVipFrgMode implements Parcelable {

        public int id;//测试数据 -2
        public String name;//测试数据 权益包测试数据
        public String platform; //测试数据 visitor,vip,cmcc,telecom,unicom
        public String activityPic;//图片链接
        public String activityUrl;//活动链接
        public int displayRule;//测试数据 2
        public int displayUserGroup;//测试数据 0
        public int accessRule;//测试数据 0
        /**
         * shareId is a String here, so it travels with writeString and readString rather than as
         * an int.
         */
        public String shareId;//测试数据 3
        public int orderFlag;//测试数据 -1
        public int ssoType;//测试数据 0
        public int bannerPosition;//测试数据 -1: 广告活动0：头部1:顶部第一位 2:顶部第二位 3:顶部第三位 4:顶部第四位 5:顶部第五位 6:顶部第六位 7:顶部第七位 8:顶部第八位

        /**
         * The only declared constructor; it must read fields in exactly the order writeToParcel
         * writes them, since a Parcel carries no field names and one mismatch shifts every later
         * value.
         */
        protected ActivityForVipFrgMode(Parcel in) {
            id = in.readInt();
            name = in.readString();
            platform = in.readString();
            activityPic = in.readString();
            activityUrl = in.readString();
            displayRule = in.readInt();
            displayUserGroup = in.readInt();
            accessRule = in.readInt();
            shareId = in.readString();
            orderFlag = in.readInt();
            ssoType = in.readInt();
            bannerPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(platform);
            dest.writeString(activityPic);
            dest.writeString(activityUrl);
            dest.writeInt(displayRule);
            dest.writeInt(displayUserGroup);
            dest.writeInt(accessRule);
            dest.writeString(shareId);
            dest.writeInt(orderFlag);
            dest.writeInt(ssoType);
            dest.writeInt(bannerPosition);
        }

        @Override
        public int describeContents() {
            // Zero means the parceled contents hold no special objects such as file descriptors.
            return 0;
        }

        /**
         * Android looks up this static field by name to rebuild entries and to allocate typed
         * arrays of them.
         */
        public static final Creator<ActivityForVipFrgMode> CREATOR = new Creator<ActivityForVipFrgMode>() {
            @Override
            public ActivityForVipFrgMode createFromParcel(Parcel in) {
                return new ActivityForVipFrgMode(in);
            }

            @Override
            public ActivityForVipFrgMode[] newArray(int size) {
                return new ActivityForVipFrgMode[size];
            }
        };
    }
}
