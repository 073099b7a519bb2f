package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import vast.MediaDelivery
import vast.MediaFile

/**
 * One VAST MediaFile element; width, height and bitrate read as 0 when absent.
 */
data class MediaFileImpl(
    override val uri: String,
    override val delivery: MediaDelivery?,
    override val type: String,
    override val width: Int,
    override val height: Int,
    override val bitrate: Int,
    override val codec: String?,
) : MediaFile {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uri)
        out.writeString(delivery?.name)
        out.writeString(type)
        out.writeInt(width)
        out.writeInt(height)
        out.writeInt(bitrate)
        out.writeString(codec)
    }

    companion object : XmlParserExtensions<MediaFileImpl> {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaFileImpl> = object : Parcelable.Creator<MediaFileImpl> {
            override fun createFromParcel(parcel: Parcel) = MediaFileImpl(
                parcel.readString()!!,
                MediaDelivery.parse(parcel.readString()),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<MediaFileImpl?> = arrayOfNulls(size)
        }

        override fun createFromXmlPullParser(xpp: XmlPullParser): MediaFileImpl {
            val delivery = MediaDelivery.parse(xpp.getStringAttributeValue("delivery"))
            val type = xpp.getStringAttributeValue("type", "")
            val width = xpp.getIntegerAttributeValue("width", 0)
            val height = xpp.getIntegerAttributeValue("height", 0)
            // bitrate, or the upper end of an adaptive range
            val bitrate = xpp.getIntegerAttributeValue("bitrate") ?: xpp.getIntegerAttributeValue("maxBitrate", 0)
            val codec = xpp.getStringAttributeValue("codec")
            val uri = xpp.getContent() ?: ""
            return MediaFileImpl(uri, delivery, type, width, height, bitrate, codec)
        }
    }
}
