/*
 * Parses a VAST NonLinearAds element into its NonLinear children and the Tracking entries nested
 * under TrackingEvents. parse walks the children through parseElements, which dispatches on tag
 * name. createFromXmlPullParser just delegates to parse.
 */
package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import vast.NonLinearAds
import model.TrackingEntry
import app.xml2.XmlParserExtensions

data class NonLinearAdsImpl(
    val nonLinears: List<NonLinear>,
    override val trackingEvents: List<TrackingEntry>
) : NonLinearAds {
    companion object XmlObjectFactory : XmlParserExtensions<NonLinearAdsImpl> {
        const val NON_LINEAR = "NonLinear"
        const val TRACKING_EVENTS = "TrackingEvents"
        const val TRACKING = "Tracking"

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(xpp: XmlPullParser): NonLinearAdsImpl {
            val nonLinears = mutableListOf<NonLinear>()
            val trackingEvents = mutableListOf<Tracking2>()

            // Each matched element appends to its list, so both lists keep document order and
            // gather every occurrence. Tags that are absent leave their list empty.
            xpp.parseElements(
                NON_LINEAR to { nonLinears.add(NonLinear.parse(xpp)) },
                TRACKING_EVENTS to {
                    // This nested call scans the children of TrackingEvents, so Tracking tags are
                    // collected only inside that wrapper.
                    xpp.parseElements(
                        TRACKING to { trackingEvents.add(Tracking2.parse(xpp)) }
                    )
                }
            )
            return NonLinearAdsImpl(nonLinears, trackingEvents)
        }

        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinearAdsImpl = parse(xpp)
    }
}
