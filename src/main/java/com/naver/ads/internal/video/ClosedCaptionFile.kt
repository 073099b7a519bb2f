/*
 * Holds one closed-caption file's type, language and URI, built either from an XML element through
 * the companion's createFromXmlPullParser or from a Parcel through CREATOR. The Parcel path relies
 * on writeToParcel and createFromParcel handling the same three nullable strings in the same
 * order.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

internal data class ClosedCaptionFile(
    val type: String?,
    val language: String?,
    val uri: String?
): Parcelable {

    class ClosedCaptionFileCreator: Parcelable.Creator<ClosedCaptionFile> {
        override fun createFromParcel(parcel: Parcel): ClosedCaptionFile {
            // Reads type, language, then uri, the order writeToParcel writes them. Reordering
            // either side alone would swap values between fields.
            return ClosedCaptionFile(
                type = parcel.readString(),
                language = parcel.readString(),
                uri = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ClosedCaptionFile?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(language)
        out.writeString(uri)
    }

    override fun toString(): String {
        return "ClosedCaptionFileImpl(type=$type, language=$language, uri=$uri)"
    }

    companion object : XmlParserExtensions<ClosedCaptionFile> {
        private const val ATTR_TYPE = "type"
        private const val ATTR_LANGUAGE = "language"

        @JvmField
        val CREATOR: Parcelable.Creator<ClosedCaptionFile> = ClosedCaptionFileCreator()

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): ClosedCaptionFile {
            // Kotlin evaluates named arguments in written order, so both attributes are read
            // before getContent runs.
            return ClosedCaptionFile(
                type = xpp.getStringAttributeValue(ATTR_TYPE),
                language = xpp.getStringAttributeValue(ATTR_LANGUAGE),
                uri = xpp.getContent()
            )
        }
    }
}
