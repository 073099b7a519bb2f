package com.naver.ads.internal.video

import ads.vast.MediaConstraints.RenderingMode
import app.xml2.XmlParserExtensions
import model.TrackingEntry
import org.xmlpull.v1.XmlPullParser
import vast.AdParameters
import vast.StaticResource

/**
 * One VAST Companion element: its size and slot, its resources (static, iframe, HTML), click
 * addresses and creativeView tracking. A missing renderingMode reads as DEFAULT.
 */
data class CompanionImpl(
    val width: Int,
    val height: Int,
    val assetWidth: Int?,
    val assetHeight: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val adSlotId: String?,
    val renderingMode: RenderingMode,
    val staticResources: List<StaticResource>,
    val iFrameResources: List<String>,
    val htmlResources: List<String>,
    val adParameters: AdParameters?,
    val altText: String?,
    val companionClickThrough: String?,
    val companionClickTrackings: List<String>,
    val trackingEvents: List<TrackingEntry>,
) {
    companion object : XmlParserExtensions<CompanionImpl> {
        override fun createFromXmlPullParser(xpp: XmlPullParser): CompanionImpl {
            val width = xpp.getIntegerAttributeValue("width", 0)
            val height = xpp.getIntegerAttributeValue("height", 0)
            val assetWidth = xpp.getIntegerAttributeValue("assetWidth")
            val assetHeight = xpp.getIntegerAttributeValue("assetHeight")
            val expandedWidth = xpp.getIntegerAttributeValue("expandedWidth")
            val expandedHeight = xpp.getIntegerAttributeValue("expandedHeight")
            val adSlotId = xpp.getStringAttributeValue("adSlotId")
            // VAST spells the modes "default", "end-card" and "concurrent".
            val renderingMode = RenderingMode.fromName(xpp.getStringAttributeValue("renderingMode")?.replace('-', '_'))
                ?: RenderingMode.DEFAULT
            val staticResources = mutableListOf<StaticResource>()
            val iFrameResources = mutableListOf<String>()
            val htmlResources = mutableListOf<String>()
            var adParameters: AdParameters? = null
            var altText: String? = null
            var clickThrough: String? = null
            val clickTrackings = mutableListOf<String>()
            val trackingEvents = mutableListOf<TrackingEntry>()
            xpp.parseElements(
                "StaticResource" to { staticResources += StaticResourceImpl.createFromXmlPullParser(xpp) },
                "IFrameResource" to { iFrameResources.addContent(xpp.getContent()) },
                "HTMLResource" to { htmlResources.addContent(xpp.getContent()) },
                "AdParameters" to { adParameters = AdParametersImpl.createFromXmlPullParser(xpp) },
                "AltText" to { altText = xpp.getContent() },
                "CompanionClickThrough" to { clickThrough = xpp.getContent() },
                "CompanionClickTracking" to { clickTrackings.addContent(xpp.getContent()) },
                "TrackingEvents" to {
                    xpp.parseElements("Tracking" to { trackingEvents += Tracking2.parse(xpp) })
                },
            )
            return CompanionImpl(
                width, height, assetWidth, assetHeight, expandedWidth, expandedHeight, adSlotId, renderingMode,
                staticResources, iFrameResources, htmlResources, adParameters, altText, clickThrough,
                clickTrackings, trackingEvents,
            )
        }
    }
}
