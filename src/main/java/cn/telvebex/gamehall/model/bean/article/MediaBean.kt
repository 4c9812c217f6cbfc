/*
 * Describes one media item (URLs, cover, resolution, size, duration) so it can be passed between
 * Android components as a Parcel. The parcel constructor and writeToParcel must handle the nine
 * fields in the same order.
 */
package cn.telvebex.gamehall.model.bean.article

import android.os.Parcel
import android.os.Parcelable

class MediaBean constructor() : android.os.Parcelable {
    var objectId: String? = null
    var type: Int = 0
    var objectUrl: String? = null
    var coverUrl: String? = null
    var resolution: String? = null
    var thumbnail: String? = null
    var fileSize: String? = null
    var portrait: Int = 0
    var videoDuration: Long = 0


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both, or values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        objectId = parcel.readString()
        type = parcel.readInt()
        objectUrl = parcel.readString()
        coverUrl = parcel.readString()
        resolution = parcel.readString()
        thumbnail = parcel.readString()
        fileSize = parcel.readString()
        portrait = parcel.readInt()
        videoDuration = parcel.readLong()
    }

    /**
     * writeString also accepts null, so the nullable string fields come back as null after the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(objectId)
        parcel.writeInt(type)
        parcel.writeString(objectUrl)
        parcel.writeString(coverUrl)
        parcel.writeString(resolution)
        parcel.writeString(thumbnail)
        parcel.writeString(fileSize)
        parcel.writeInt(portrait)
        parcel.writeLong(videoDuration)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild MediaBean instances and arrays when unparcelling.
     */
    companion object CREATOR : android.os.Parcelable.Creator<MediaBean> {
        override fun createFromParcel(parcel: Parcel): MediaBean {
            return MediaBean(parcel)
        }

        override fun newArray(size: Int): Array<MediaBean?> {
            return arrayOfNulls(size)
        }
    }


}
