/*
 * Models a VAST advertiser element as an id attribute plus text content. It is parsed from an
 * XmlPullParser and carried across Android Parcels. The companion is both the XML factory, where
 * createFromXmlPullParser delegates to parse, and the Parcelable CREATOR.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import vast.Advertiser
import app.xml2.XmlParserExtensions

data class AdvertiserImpl(
    val id: String?,
    val name: String?,
) : Advertiser, Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written id then name, and createFromParcel must read them in that same order, or
     * the two values swap.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
    }

    companion object XmlObjectFactory : XmlParserExtensions<AdvertiserImpl> {
        const val ID = "id"

        @JvmField
        val CREATOR: Parcelable.Creator<AdvertiserImpl> = object : Parcelable.Creator<AdvertiserImpl> {
            override fun createFromParcel(parcel: Parcel): AdvertiserImpl {
                return AdvertiserImpl(
                    id = parcel.readString(),
                    name = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AdvertiserImpl?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(xpp: XmlPullParser): AdvertiserImpl {
            // The id attribute is read before the content because XmlPullParser exposes attributes
            // only while it is positioned on the start tag.
            return AdvertiserImpl(
                id = xpp.getStringAttributeValue(ID),
                name = xpp.getContent()
            )
        }

        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdvertiserImpl = parse(xpp)
    }
}
