package com.naver.ads.internal.video

import app.xml2.XmlParserExtensions
import org.xmlpull.v1.XmlPullParser
import vast.AdVerification
import vast.CreativeExtension
import vast.ViewableImpression

/**
 * A VAST InLine ad (the name AdImpl gives it): the ad's own description, impressions, error URLs
 * and creatives, with no further VAST to fetch.
 */
data class MediationLogListener(
    val adSystem: AdSystemImpl?,
    val adTitle: String?,
    val description: String?,
    val advertiser: AdvertiserImpl?,
    val survey: String?,
    val adServingId: String?,
    val expires: Int?,
    val errors: List<String>,
    val impressions: List<String>,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<AdVerification>,
    val extensions: List<CreativeExtension>,
    val creatives: List<Creative>,
) {
    companion object : XmlParserExtensions<MediationLogListener> {

        @JvmStatic
        fun parse(xpp: XmlPullParser): MediationLogListener = createFromXmlPullParser(xpp)

        override fun createFromXmlPullParser(xpp: XmlPullParser): MediationLogListener {
            var adSystem: AdSystemImpl? = null
            var adTitle: String? = null
            var description: String? = null
            var advertiser: AdvertiserImpl? = null
            var survey: String? = null
            var adServingId: String? = null
            var expires: Int? = null
            val errors = mutableListOf<String>()
            val impressions = mutableListOf<String>()
            var viewableImpression: ViewableImpression? = null
            val adVerifications = mutableListOf<AdVerification>()
            val extensions = mutableListOf<CreativeExtension>()
            val creatives = mutableListOf<Creative>()
            xpp.parseElements(
                "AdSystem" to { adSystem = AdSystemImpl.createFromXmlPullParser(xpp) },
                "AdTitle" to { adTitle = xpp.getContent() },
                "Description" to { description = xpp.getContent() },
                "Advertiser" to { advertiser = AdvertiserImpl.parse(xpp) },
                "Survey" to { survey = xpp.getContent() },
                "AdServingId" to { adServingId = xpp.getContent() },
                "Expires" to { expires = xpp.getContent()?.toIntOrNull() },
                "Error" to { errors.addContent(xpp.getContent()) },
                "Impression" to { impressions.addContent(xpp.getContent()) },
                "ViewableImpression" to { viewableImpression = ViewableImpressionImpl.parse(xpp) },
                "AdVerifications" to {
                    xpp.parseElements("Verification" to { adVerifications += Verification.parse(xpp) })
                },
                "Extensions" to {
                    xpp.parseElements("Extension" to { extensions += Extension.createFromXmlPullParser(xpp) })
                },
                "Creatives" to {
                    xpp.parseElements("Creative" to { creatives += Creative.createFromXmlPullParser(xpp) })
                },
            )
            return MediationLogListener(
                adSystem, adTitle, description, advertiser, survey, adServingId, expires, errors,
                impressions, viewableImpression, adVerifications, extensions, creatives,
            )
        }
    }
}
