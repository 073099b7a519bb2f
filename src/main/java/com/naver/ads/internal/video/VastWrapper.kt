/*
 * Reads a VAST Wrapper element from an XmlPullParser into an immutable VastWrapper value. The
 * companion parser reads three boolean attributes first. It then walks the child elements, sending
 * each known tag to a lambda that either appends to a local list or sets a delegated local.
 * Container tags such as AdVerifications, Extensions and Creatives start a nested walk for their
 * own item tags. When the walk ends, the collected values are checked and passed to the data class
 * constructor.
 */
package com.naver.ads.internal.video

import java.io.IOException
import model.Ad
import vast.ViewableImpression
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import app.util.WriteOnceDelegate
import util.requireNotEmpty
import util.requireValue
import app.xml2.XmlParserExtensions

data class VastWrapper(
    override val followAdditionalWrappers: Boolean = true,
    override val allowMultipleAds: Boolean = false,
    override val fallbackOnNoAd: Boolean?,
    override val impressions: List<String>,
    override val vastAdTagUri: String,
    override val adSystem: AdSystemImpl?,
    override val errors: List<String>,
    override val viewableImpression: ViewableImpression?,
    override val adVerifications: List<Verification>,
    override val extensions: List<Extension>,
    override val creatives: List<Creative>,
    override val blockedAdCategories: List<String>
) : Ad {

    /**
     * Overrides the data class form so that the text lists all twelve properties in constructor
     * order, under the label WrapperImpl rather than VastWrapper.
     */
    override fun toString(): String =
        "WrapperImpl(followAdditionalWrappers=$followAdditionalWrappers, allowMultipleAds=$allowMultipleAds, " +
            "fallbackOnNoAd=$fallbackOnNoAd, impressions=$impressions, vastAdTagUri=$vastAdTagUri, " +
            "adSystem=$adSystem, errors=$errors, viewableImpression=$viewableImpression, " +
            "adVerifications=$adVerifications, extensions=$extensions, creatives=$creatives, " +
            "blockedAdCategories=$blockedAdCategories)"

    /**
     * Implements XmlParserExtensions so the companion itself can be passed to generic XML parsing
     * code. createFromXmlPullParser just delegates to parse.
     */
    companion object WrapperParser : XmlParserExtensions<VastWrapper> {
        /**
         * These names are matched as written, case included. The attribute constants are passed to
         * getBooleanAttributeValue, and the tag constants are the keys of the parseElements
         * handlers.
         */
        const val CREATIVE_TAG = "Creative"
        const val BLOCKED_AD_CATEGORIES_TAG = "BlockedAdCategories"

        const val FOLLOW_ADDITIONAL_WRAPPERS_ATTR = "followAdditionalWrappers"
        const val ALLOW_MULTIPLE_ADS_ATTR = "allowMultipleAds"
        const val FALLBACK_ON_NO_AD_ATTR = "fallbackOnNoAd"
        const val IMPRESSION_TAG = "Impression"
        const val VAST_AD_TAG_URI_TAG = "VastAdTagUri"

        const val AD_SYSTEM_TAG = "AdSystem"

        const val ERROR_TAG = "Error"
        const val VIEWABLE_IMPRESSION_TAG = "ViewableImpression"
        const val AD_VERIFICATIONS_TAG = "AdVerifications"
        const val VERIFICATION_TAG = "Verification"

        const val EXTENSIONS_TAG = "Extensions"
        const val EXTENSION_TAG = "Extension"

        const val CREATIVES_TAG = "Creatives"

        /**
         * Lets generic code that holds an XmlParserExtensions<VastWrapper> build a wrapper; it
         * adds nothing beyond parse.
         */
        @Throws(IOException::class, XmlPullParserException::class)
        override fun createFromXmlPullParser(parser: XmlPullParser): VastWrapper {
            return parse(parser)
        }

        /**
         * JvmStatic exposes parse as a static method on VastWrapper for Java callers.
         * Precondition: xpp must sit on the Wrapper start tag, because XmlPullParser only exposes
         * attributes while it is positioned on a start tag, and so they are read before any child
         * is walked.
         */
        @JvmStatic
        @Throws(XmlPullParserException::class, IOException::class)
        fun parse(xpp: XmlPullParser): VastWrapper {
            val followAdditionalWrappers = xpp.getBooleanAttributeValue(FOLLOW_ADDITIONAL_WRAPPERS_ATTR, true)
            val allowMultipleAds = xpp.getBooleanAttributeValue(ALLOW_MULTIPLE_ADS_ATTR, false)
            // Nullable and read with no default, so this keeps whatever the one-argument overload
            // returns, including null.
            val fallbackOnNoAd: Boolean? = xpp.getBooleanAttributeValue(FALLBACK_ON_NO_AD_ATTR)
            val impressions = ArrayList<String>()
            // Single-valued elements go through WriteOnceDelegate locals instead of plain vars.
            // Only vastAdTagUri is checked afterwards with requireValue; adSystem and
            // viewableImpression are passed on as read.
            var vastAdTagUri by WriteOnceDelegate<String>()
            var adSystem by WriteOnceDelegate<AdSystemImpl?>()
            val errors = ArrayList<String>()
            var viewableImpression by WriteOnceDelegate<ViewableImpression?>()
            val adVerifications = ArrayList<Verification>()
            val extensions = ArrayList<Extension>()
            val creatives = ArrayList<Creative>()
            val blockedAdCategories = ArrayList<String>()
            // Repeated Impression, Error and BlockedAdCategories tags each add their text through
            // addContent, so duplicates accumulate in document order. A child tag missing from
            // this list has no handler here.
            xpp.parseElements(
                IMPRESSION_TAG to { impressions.addContent(xpp.getContent()) },
                VAST_AD_TAG_URI_TAG to { vastAdTagUri = xpp.getContent() },
                AD_SYSTEM_TAG to { adSystem = AdSystemImpl.createFromXmlPullParser(xpp) },
                ERROR_TAG to { errors.addContent(xpp.getContent()) },
                VIEWABLE_IMPRESSION_TAG to { viewableImpression = ViewableImpressionImpl.parse(xpp) },
                AD_VERIFICATIONS_TAG to {
                    // Verification is matched only as a child of AdVerifications, not directly
                    // under the wrapper.
                    xpp.parseElements(
                        VERIFICATION_TAG to { adVerifications += Verification.parse(xpp) }
                    )
                },
                EXTENSIONS_TAG to {
                    xpp.parseElements(
                        EXTENSION_TAG to { extensions += Extension.createFromXmlPullParser(xpp) }
                    )
                },
                CREATIVES_TAG to {
                    // Same pattern as the other containers: each Creative inside Creatives is
                    // parsed and appended in document order.
                    xpp.parseElements(
                        CREATIVE_TAG to { creatives += Creative.createFromXmlPullParser(xpp) }
                    )
                },
                BLOCKED_AD_CATEGORIES_TAG to { blockedAdCategories.addContent(xpp.getContent()) }
            )

            // impressions must pass requireNotEmpty and vastAdTagUri must pass requireValue. The
            // other lists may be empty; for example, a wrapper with one Impression and a
            // VastAdTagUri but no Creatives yields creatives = [].
            return VastWrapper(
                followAdditionalWrappers = followAdditionalWrappers,
                allowMultipleAds = allowMultipleAds,
                fallbackOnNoAd = fallbackOnNoAd,
                impressions = impressions.requireNotEmpty("impressions"),
                vastAdTagUri = vastAdTagUri.requireValue("VastAdTagUri elem is required value."),
                adSystem = adSystem,
                errors = errors,
                viewableImpression = viewableImpression,
                adVerifications = adVerifications,
                extensions = extensions,
                creatives = creatives,
                blockedAdCategories = blockedAdCategories
            )
        }
    }
}
