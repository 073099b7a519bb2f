/*
 * Builds an AdParameters value from the current XML element: the xmlEncoded attribute becomes a
 * nullable Boolean, and the element's text content is kept as metaData.
 */
package com.naver.ads.internal.video

import vast.AdParameters
import org.xmlpull.v1.XmlPullParser
import app.xml2.XmlParserExtensions

internal data class AdParametersImpl(
    override val xmlEncoded: Boolean?,
    val metaData: String?,
) : AdParameters {
    companion object : XmlParserExtensions<AdParametersImpl> {
        const val XML_ENCODED_ATTRIBUTE = "xmlEncoded"

        @JvmStatic
        override fun createFromXmlPullParser(xpp: XmlPullParser): AdParametersImpl =
            AdParametersImpl(
                xpp.getBooleanAttributeValue(XML_ENCODED_ATTRIBUTE),
                xpp.getContent(),
            )
    }
}
