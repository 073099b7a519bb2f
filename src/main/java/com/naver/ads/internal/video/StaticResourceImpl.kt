package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import vast.StaticResource

/**
 * One VAST StaticResource element of a companion or non-linear creative: its creativeType and
 * the resource address.
 */
data class StaticResourceImpl(
    override val creativeType: String?,
    override val uri: String,
) : StaticResource {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(creativeType)
        out.writeString(uri)
    }

    companion object : XmlParserExtensions<StaticResourceImpl> {
        @JvmField
        val CREATOR: Parcelable.Creator<StaticResourceImpl> = object : Parcelable.Creator<StaticResourceImpl> {
            override fun createFromParcel(parcel: Parcel) =
                StaticResourceImpl(parcel.readString(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<StaticResourceImpl?> = arrayOfNulls(size)
        }

        override fun createFromXmlPullParser(xpp: XmlPullParser) = StaticResourceImpl(
            xpp.getStringAttributeValue("creativeType"),
            xpp.getContent().orEmpty(),
        )
    }
}
