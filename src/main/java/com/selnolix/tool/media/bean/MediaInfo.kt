/*
 * Holds the metadata of one media item, whether an image, video, audio or file, and can cross
 * Android components through a Parcel or be serialized. getShareUrl builds an HTTP link from a
 * host, a port and this item's path. writeToParcel and createFromParcel must handle the twelve
 * fields in the same order.
 */
package com.selnolix.tool.media.bean

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import media.MediaType

import java.io.File
import java.io.Serializable

@Keep
data class MediaInfo(
    val HTTP_HEAD: String = "http://",
    var id: Long = -1,
    var name: String = "",
    var path: String = "",
    var length: Long = 0,
    var thumbMagic: String = "",
    var thumbPath: String = "",
    val albumId: String = "",
    var duration: Int = 0,
    var orientation: Int = -1,
    var type: MediaType = MediaType.IMAGE,

    var uri: Uri = Uri.parse(""),
) : Parcelable, Serializable {

    /**
     * Joins HTTP_HEAD, ip, File.pathSeparator (':' on Android), port, path and the type tag. For
     * example, port 8080 with the image path /a.jpg ends in ":8080/a.jpg&MP".
     */
    fun getShareUrl(ip: String, port: String): String {
        val typeTag = when (type) {
            MediaType.IMAGE -> "&MP"
            MediaType.VIDEO -> ({"&MV"})()
            MediaType.AUDIO -> "&MA"
            MediaType.FILE -> "&MF"
            else -> null
        }

        return "$HTTP_HEAD$ip${File.pathSeparator}$port$path$typeTag"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(HTTP_HEAD)
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(path)
        parcel.writeLong(length)
        parcel.writeString(thumbMagic)
        parcel.writeString(thumbPath)
        parcel.writeString(albumId)
        parcel.writeInt(duration)
        parcel.writeInt(orientation)
        // The type is written as its enum name so that valueOf can restore it, which means
        // renaming a constant breaks reading.
        parcel.writeString(type.name)
        parcel.writeParcelable(uri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This named companion gives the class the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MediaInfo> {
        /**
         * Reads values positionally in writeToParcel's order, and any mismatch shifts every later
         * field.
         */
        override fun createFromParcel(parcel: Parcel): MediaInfo {
            return MediaInfo(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                MediaType.valueOf(parcel.readString()!!),
                parcel.readParcelable(MediaInfo::class.java.classLoader)!!
            )
        }

        /**
         * Returns an empty array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<MediaInfo?> {
            return arrayOfNulls(size)
        }
    }
}
