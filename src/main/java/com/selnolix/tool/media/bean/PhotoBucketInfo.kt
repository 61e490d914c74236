/*
 * Summarizes one image bucket: its name, thumbnail path, item count and uri. It is Parcelable
 * through hand-written methods whose write and read order must match, and it is also Serializable.
 */
package com.selnolix.tool.media.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.io.Serializable

/**
 * <p>图片桶信息</p>
 */
@Keep
data class PhotoBucketInfo(
    val name: String,
    val thumbPath: String,
    val count: Int,
    val uri: Uri
) : Serializable, Parcelable {

    /**
     * The order is name, thumbPath, count, then uri, and createFromParcel must read in exactly
     * this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(thumbPath)
        parcel.writeInt(count)
        parcel.writeParcelable(uri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoBucketInfo> {
        override fun createFromParcel(parcel: Parcel): PhotoBucketInfo {
            // Each !! throws NullPointerException if the parcel yields null for that field.
            return PhotoBucketInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readParcelable(PhotoBucketInfo::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<PhotoBucketInfo?> {
            return arrayOfNulls(size)
        }
    }
}
