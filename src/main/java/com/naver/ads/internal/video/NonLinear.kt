package com.naver.ads.internal.video

import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import vast.StaticResource

/**
 * One VAST NonLinear element: its size, scaling, minimum suggested duration (milliseconds, 0 when
 * not given), resources and click addresses.
 */
data class NonLinear(
    val width: Int?,
    val height: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val minSuggestedDuration: Long,
    val apiFramework: String?,
    val staticResources: List<StaticResource>,
    val iFrameResources: List<String>,
    val htmlResources: List<String>,
    val clickThrough: String?,
    val clickTrackings: List<String>,
) {
    companion object : XmlParserExtensions<NonLinear> {
        @JvmStatic
        fun parse(xpp: XmlPullParser): NonLinear = createFromXmlPullParser(xpp)

        override fun createFromXmlPullParser(xpp: XmlPullParser): NonLinear {
            val width = xpp.getIntegerAttributeValue("width")
            val height = xpp.getIntegerAttributeValue("height")
            val expandedWidth = xpp.getIntegerAttributeValue("expandedWidth")
            val expandedHeight = xpp.getIntegerAttributeValue("expandedHeight")
            val scalable = xpp.getBooleanAttributeValue("scalable")
            val maintainAspectRatio = xpp.getBooleanAttributeValue("maintainAspectRatio")
            val minSuggestedDuration =
                Creative.parseTimeMillis(xpp.getStringAttributeValue("minSuggestedDuration")) ?: 0L
            val apiFramework = xpp.getStringAttributeValue("apiFramework")
            val staticResources = mutableListOf<StaticResource>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            var clickThrough: String? = null
            val clickTrackings = mutableListOf<String>()
            xpp.parseElements(
                "StaticResource" to { staticResources += StaticResourceImpl.createFromXmlPullParser(xpp) },
                "IFrameResource" to { iFrameResources.addContent(xpp.getContent()) },
                "HTMLResource" to { htmlResources.addContent(xpp.getContent()) },
                "NonLinearClickThrough" to { clickThrough = xpp.getContent() },
                "NonLinearClickTracking" to { clickTrackings.addContent(xpp.getContent()) },
            )
            return NonLinear(
                width, height, expandedWidth, expandedHeight, scalable, maintainAspectRatio, minSuggestedDuration,
                apiFramework, staticResources, iFrameResources, htmlResources, clickThrough, clickTrackings,
            )
        }
    }
}
