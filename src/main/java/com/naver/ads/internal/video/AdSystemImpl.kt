/*
 * Holds a VAST ad system entry, built from the current XML element by reading its version
 * attribute and its text content, and carried across Parcels. writeToParcel and AdSystemCreator
 * must stay in step, writing and reading the two nullable strings in the same order: version, then
 * adServerName.
 */
package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import vast.AdSystem
import org.xmlpull.v1.XmlPullParser
import app.xml2.XmlParserExtensions

data class AdSystemImpl(
    val version: String?,
    val adServerName: String?,
) : AdSystem {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        i: Int,
    ) {
        // This order is the parcel layout; reordering it without changing createFromParcel would
        // swap version and adServerName.
        out.writeString(
            version,
        )
        out.writeString(
            adServerName,
        )
    }

    companion object : XmlParserExtensions<AdSystemImpl> {
        const val VERSION_ATTRIBUTE = "version"

        /**
         * The platform finds this static CREATOR field by name when it rebuilds an AdSystemImpl
         * from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdSystemImpl> =
            AdSystemCreator()

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdSystemImpl =
            AdSystemImpl(
                xpp.getStringAttributeValue(VERSION_ATTRIBUTE),
                xpp.getContent(),
            )
    }

    internal class AdSystemCreator : Parcelable.Creator<AdSystemImpl> {
        override fun createFromParcel(
            parcel: Parcel,
        ) = AdSystemImpl(
            parcel.readString(),
            parcel.readString(),
        )

        override fun newArray(
            size: Int,
        ): Array<AdSystemImpl?> = arrayOfNulls(size)
    }
}
