/*
 * Sign-in record for one day that can be sent through a Parcel. The nullable Ints go through
 * writeValue and readValue so that a null survives the round trip.
 */
package cn.telvebex.gamehall.model.bean.sign

import android.os.Parcel
import android.os.Parcelable

class SignRecordBean constructor() : Parcelable {
    var day: Int? = null
    var dayTime: String? = null
    /**
     * 1：已签到 0：未签到
     */
    //    签到状态 1：已签到 0：未签到
    var isSign: Int? = null
    var dateStr: String? = null


    /**
     * The order is day, dayTime, dateStr, isSign, which matches writeToParcel rather than
     * declaration order. The safe cast yields null when the stored value was null.
     */
    constructor(parcel: Parcel) : this() {
        day = parcel.readValue(Int::class.java.classLoader) as? Int
        dayTime = parcel.readString()
        dateStr = parcel.readString()
        isSign = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(day)
        parcel.writeString(dayTime)
        parcel.writeString(dateStr)
        parcel.writeValue(isSign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SignRecordBean> {
        override fun createFromParcel(parcel: Parcel): SignRecordBean {
            return SignRecordBean(parcel)
        }

        override fun newArray(size: Int): Array<SignRecordBean?> {
            return arrayOfNulls(size)
        }
    }

}
