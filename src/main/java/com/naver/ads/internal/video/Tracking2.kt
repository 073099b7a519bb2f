package com.naver.ads.internal.video

import android.os.Parcel
import android.os.Parcelable
import app.xml2.XmlParserExtensions
import model.TrackingEntry
import model.TrackingEvent
import org.xmlpull.v1.XmlPullParser

/**
 * One VAST Tracking element. An unknown event name reads as NOT_USED, so it never fires by mistake
 * for another event.
 */
data class Tracking2(
    override val event: TrackingEvent,
    override val url: String,
    override val offset: String?,
) : TrackingEntry {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(event.name)
        out.writeString(url)
        out.writeString(offset)
    }

    companion object : XmlParserExtensions<Tracking2> {
        private const val ATTR_EVENT = "event"
        private const val ATTR_OFFSET = "offset"

        @JvmField
        val CREATOR: Parcelable.Creator<Tracking2> = object : Parcelable.Creator<Tracking2> {
            override fun createFromParcel(parcel: Parcel) =
                Tracking2(TrackingEvent.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int): Array<Tracking2?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun parse(xpp: XmlPullParser): Tracking2 = createFromXmlPullParser(xpp)

        override fun createFromXmlPullParser(xpp: XmlPullParser): Tracking2 {
            // Attributes are read while the parser is still on the start tag.
            val event = TrackingEvent.parse(xpp.getStringAttributeValue(ATTR_EVENT)) ?: TrackingEvent.NOT_USED
            // start and the quartiles fire by position: without an offset they get their share of the ad.
            val offset = xpp.getStringAttributeValue(ATTR_OFFSET) ?: when (event) {
                TrackingEvent.START -> "0%"
                TrackingEvent.FIRST_QUARTILE -> "25%"
                TrackingEvent.MID_POINT -> "50%"
                TrackingEvent.THIRD_QUARTILE -> "75%"
                else -> null
            }
            val url = xpp.getContent() ?: ""
            return Tracking2(event, url, offset)
        }
    }
}
