package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import vast.CreativeExtension

/**
 * A VAST Extension (or CreativeExtension) element: its type and its text content. Child elements
 * are skipped, so their text is not kept.
 */
/**
 * Verifications an extension carries. Extensions keep only their text, not child elements, so
 * there are none; an ad's verifications come from its AdVerifications element.
 */
internal fun vast.CreativeExtension.toVerifications(): List<vast.AdVerification> = emptyList()

data class Extension(
    override val type: String?,
    override val value: String?,
) : CreativeExtension {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(value)
    }

    companion object : XmlParserExtensions<Extension> {
        @JvmField
        val CREATOR: Parcelable.Creator<Extension> = object : Parcelable.Creator<Extension> {
            override fun createFromParcel(parcel: Parcel) = Extension(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<Extension?> = arrayOfNulls(size)
        }

        override fun createFromXmlPullParser(xpp: XmlPullParser): Extension {
            val type = xpp.getStringAttributeValue("type")
            var value: String? = null
            while (xpp.next() != XmlPullParser.END_TAG) {
                when (xpp.eventType) {
                    XmlPullParser.TEXT, XmlPullParser.CDSECT -> value = xpp.text?.trim()?.takeIf { it.isNotEmpty() } ?: value
                    XmlPullParser.START_TAG -> xpp.skip()
                }
            }
            return Extension(type, value)
        }
    }
}
