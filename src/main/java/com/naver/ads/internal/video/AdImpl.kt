/*
 * Builds an AdImpl from the ad element the XmlPullParser is on, reading id, sequence,
 * conditionalAd and adType from its attributes. It then walks the child elements, handing an
 * InLine child to MediationLogListener.parse and a Wrapper child to VastWrapper.parse.
 * createFromXmlPullParser, the XmlParserExtensions entry point, only delegates to parse.
 */
package com.naver.ads.internal.video

import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.util.WriteOnceDelegate
import vast.AdType
import app.xml2.XmlParserExtensions

data class AdImpl(
    val id: String?,
    val sequence: Int?,
    val conditionalAd: Boolean,
    val adType: AdType,
    val inLine: MediationLogListener?,
    val wrapper: VastWrapper?
) {

    companion object : XmlParserExtensions<AdImpl> {

        const val TAG_ID = "id"
        const val TAG_SEQUENCE = "sequence"
        const val TAG_CONDITIONAL_AD = "conditionalAd"
        const val TAG_AD_TYPE = "adType"
        const val TAG_IN_LINE = "InLine"
        const val TAG_WRAPPER = "Wrapper"

        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(parser: XmlPullParser): AdImpl {
            return parse(parser)
        }

        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(xpp: XmlPullParser): AdImpl {
            val id = xpp.getStringAttributeValue(TAG_ID)
            val sequence = xpp.getIntegerAttributeValue(TAG_SEQUENCE)
            // A missing conditionalAd attribute is read as false.
            val conditionalAd = xpp.getBooleanAttributeValue(TAG_CONDITIONAL_AD, false)
            // An unknown or missing ad type falls back to VIDEO
            val adType = AdType.parse(xpp.getStringAttributeValue(TAG_AD_TYPE))
                ?: AdType.VIDEO

            // These delegated locals are assigned only from the parseElements callbacks below, so
            // they keep their initial values if no matching child element appears.
            var inLine: MediationLogListener? by WriteOnceDelegate()
            var wrapper: VastWrapper? by WriteOnceDelegate()

            // Each pair maps a child tag name to the lambda run for that child.
            xpp.parseElements(
                TAG_IN_LINE to {
                    inLine = MediationLogListener.parse(xpp)
                },
                TAG_WRAPPER to {
                    wrapper = VastWrapper.parse(xpp)
                }
            )

            // Nothing here requires an InLine or a Wrapper, so both may be null in the result.
            return AdImpl(
                id = id,
                sequence = sequence,
                conditionalAd = conditionalAd,
                adType = adType,
                inLine = inLine,
                wrapper = wrapper
            )
        }
    }
}
