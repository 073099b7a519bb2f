package com.naver.ads.internal.video

import app.xml2.XmlParserExtensions
import model.TrackingEntry
import org.xmlpull.v1.XmlPullParser
import vast.CreativeExtension
import vast.LinearCreative
import vast.MediaFile
import vast.UniversalAdId

/**
 * One VAST Creative element as parsed. Its Linear child becomes [linear], carrying the creative's
 * ids; its CompanionAds and NonLinearAds children are kept as parsed.
 */
data class Creative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val apiFramework: String?,
    val linear: LinearCreative?,
    val companionAds: CompanionAdsImpl? = null,
    val nonLinearAds: NonLinearAdsImpl? = null,
    val creativeExtensions: List<CreativeExtension> = emptyList(),
) {
    val universalAdIds: List<UniversalAdId> get() = emptyList()

    /** The click tracking of this creative's companions (what a wrapper adds to the companions it leads to). */
    val clickTracking: List<String> get() = companionAds?.companions.orEmpty().flatMap { it.companionClickTrackings }

    /** The creative the player uses, or null when this element has none it can play. */
    fun buildAd(): vast.Creative? = linear

    companion object : XmlParserExtensions<Creative> {
        private const val TAG_CREATIVE_EXTENSIONS = "CreativeExtensions"
        private const val TAG_CREATIVE_EXTENSION = "CreativeExtension"
        private const val TAG_LINEAR = "Linear"

        override fun createFromXmlPullParser(xpp: XmlPullParser): Creative {
            val id = xpp.getStringAttributeValue("id")
            val adId = xpp.getStringAttributeValue("adId")
            val sequence = xpp.getIntegerAttributeValue("sequence")
            val apiFramework = xpp.getStringAttributeValue("apiFramework")
            val extensions = mutableListOf<CreativeExtension>()
            var linear: LinearCreative? = null
            var companionAds: CompanionAdsImpl? = null
            var nonLinearAds: NonLinearAdsImpl? = null
            xpp.parseElements(
                TAG_CREATIVE_EXTENSIONS to {
                    xpp.parseElements(TAG_CREATIVE_EXTENSION to { extensions += Extension.createFromXmlPullParser(xpp) })
                },
                TAG_LINEAR to { linear = parseLinear(xpp, id, adId, sequence, apiFramework, extensions) },
                "CompanionAds" to { companionAds = CompanionAdsImpl.createFromXmlPullParser(xpp) },
                "NonLinearAds" to { nonLinearAds = NonLinearAdsImpl.parse(xpp) },
            )
            return Creative(id, adId, sequence, apiFramework, linear, companionAds, nonLinearAds, extensions)
        }

        /**
         * Reads a Linear element: Duration, MediaFiles, VideoClicks and TrackingEvents. A skipoffset
         * in percent is taken of the duration; no skipoffset gives -1.
         */
        private fun parseLinear(
            xpp: XmlPullParser,
            id: String?,
            adId: String?,
            sequence: Int?,
            apiFramework: String?,
            extensions: List<CreativeExtension>,
        ): LinearCreative {
            val skipOffsetValue = xpp.getStringAttributeValue("skipoffset")
            var duration = -1L
            val mediaFiles = mutableListOf<MediaFile>()
            val trackingEvents = mutableListOf<TrackingEntry>()
            var clickThrough: String? = null
            val clickTrackings = mutableListOf<String>()
            val customClicks = mutableListOf<String>()
            xpp.parseElements(
                "Duration" to { duration = parseTimeMillis(xpp.getContent()) ?: -1L },
                "MediaFiles" to {
                    xpp.parseElements("MediaFile" to { mediaFiles += MediaFileImpl.createFromXmlPullParser(xpp) })
                },
                "VideoClicks" to {
                    xpp.parseElements(
                        "ClickThrough" to { clickThrough = xpp.getContent() },
                        "ClickTracking" to { clickTrackings.addContent(xpp.getContent()) },
                        "CustomClick" to { customClicks.addContent(xpp.getContent()) },
                    )
                },
                "TrackingEvents" to {
                    xpp.parseElements("Tracking" to { trackingEvents += Tracking2.parse(xpp) })
                },
            )
            val skipOffset = when {
                skipOffsetValue == null -> -1L
                skipOffsetValue.endsWith("%") ->
                    skipOffsetValue.dropLast(1).toFloatOrNull()?.let { (duration * it / 100f).toLong() } ?: -1L
                else -> parseTimeMillis(skipOffsetValue) ?: -1L
            }
            return ResolvedLinearImpl(
                id = id,
                adId = adId,
                sequence = sequence,
                apiFramework = apiFramework,
                universalAdIds = emptyList(),
                creativeExtensions = extensions,
                trackingEvents = trackingEvents,
                clickThroughUrlTemplate = clickThrough,
                clickTrackingUrlTemplates = clickTrackings,
                customClickUrlTemplates = customClicks,
                duration = duration,
                skipOffset = skipOffset,
                mediaFiles = mediaFiles,
                mezzanine = null,
                interactiveCreativeFile = null,
                closedCaptionFiles = emptyList(),
                icons = emptyList(),
            )
        }

        /** "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds; null when it is not a time. */
        @JvmStatic
        fun parseTimeMillis(value: String?): Long? {
            val parts = value?.trim()?.split(":") ?: return null
            if (parts.size != 3) return null
            val hours = parts[0].toLongOrNull() ?: return null
            val minutes = parts[1].toLongOrNull() ?: return null
            val seconds = parts[2].toDoubleOrNull() ?: return null
            return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
        }
    }
}
