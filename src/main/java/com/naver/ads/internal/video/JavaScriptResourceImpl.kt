package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser

/**
 * The JavaScriptResource of a VAST Verification: the script address and its framework.
 */
data class JavaScriptResourceImpl(
    val apiFramework: String?,
    val browserOptional: Boolean,
    val uri: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(apiFramework)
        out.writeInt(if (browserOptional) 1 else 0)
        out.writeString(uri)
    }

    companion object : XmlParserExtensions<JavaScriptResourceImpl> {
        @JvmField
        val CREATOR: Parcelable.Creator<JavaScriptResourceImpl> = object : Parcelable.Creator<JavaScriptResourceImpl> {
            override fun createFromParcel(parcel: Parcel) =
                JavaScriptResourceImpl(parcel.readString(), parcel.readInt() != 0, parcel.readString())

            override fun newArray(size: Int): Array<JavaScriptResourceImpl?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun parse(xpp: XmlPullParser): JavaScriptResourceImpl = createFromXmlPullParser(xpp)

        override fun createFromXmlPullParser(xpp: XmlPullParser) = JavaScriptResourceImpl(
            xpp.getStringAttributeValue("apiFramework"),
            xpp.getBooleanAttributeValue("browserOptional", false),
            xpp.getContent(),
        )
    }
}
