package model

import vast.AdSystem
import vast.AdVerification
import vast.CreativeExtension
import vast.ViewableImpression

/**
 * A VAST Wrapper ad: where the wrapped VAST is and what the wrapper itself tracks.
 */
interface Ad {
    val followAdditionalWrappers: Boolean
    val allowMultipleAds: Boolean
    val fallbackOnNoAd: Boolean?
    val impressions: List<String>
    val vastAdTagUri: String
    val adSystem: AdSystem?
    val errors: List<String>
    val viewableImpression: ViewableImpression?
    val adVerifications: List<AdVerification>
    val extensions: List<CreativeExtension>
    val creatives: List<com.naver.ads.internal.video.Creative>
    val blockedAdCategories: List<String>
}
