package ads.vast

import android.os.Parcelable
import ads.companion.AdProvider
import vast.AdCategory
import vast.AdSystem
import vast.AdType
import vast.AdVerification
import vast.Advertiser
import vast.Creative
import vast.CreativeExtension
import vast.Pricing
import vast.ViewableImpression

/**
 * A resolved VAST ad: the InLine ad with what its wrappers added (impressions, errors, tracking).
 */
interface VastAd : Parcelable, AdProvider {
    val id: String?
    val sequence: Int?
    val adType: AdType
    val adServingId: String?
    val categories: List<AdCategory>
    val expires: Int?
    val viewableImpression: ViewableImpression?
    val adSystem: AdSystem?
    val adTitle: String?
    val description: String?
    val advertiser: Advertiser?
    val pricing: Pricing?
    val survey: String?
    val errorUrlTemplates: List<String>
    val impressionUrlTemplates: List<String>
    val creatives: List<Creative>
    val extensions: List<CreativeExtension>
    val adVerifications: List<AdVerification>
    val blockedAdCategories: List<String>
    val followAdditionalWrappers: Boolean
    val allowMultipleAds: Boolean
    val fallbackOnNoAd: Boolean?
    val adChoiceUrl: String?
    val adPodInfo: TimeOffset
}
