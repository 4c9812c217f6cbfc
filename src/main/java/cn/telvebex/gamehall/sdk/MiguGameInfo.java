/*
 * Holds the phone, token and city code that a host app passes to the game SDK, and lets them
 * travel in an Intent or across processes as a Parcelable. The three strings are written and read
 * in one fixed order (phone, token, city code), so writeToParcel and the parcel constructor must
 * always change together.
 */
package cn.telvebex.gamehall.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class MiguGameInfo implements Parcelable {

    private String phone;
    private String token;
    private String cityCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public MiguGameInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
        dest.writeString(token);
        dest.writeString(cityCode);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Reordering either side
     * would silently swap values between fields.
     */
    protected MiguGameInfo(Parcel in) {
        phone = in.readString();
        token = in.readString();
        cityCode = in.readString();
    }

    public static final Creator<MiguGameInfo> CREATOR = new Creator<MiguGameInfo>() {
        @Override
        public MiguGameInfo createFromParcel(Parcel source) {
            return new MiguGameInfo(source);
        }

        @Override
        public MiguGameInfo[] newArray(int size) {
            return new MiguGameInfo[size];
        }
    };
}
