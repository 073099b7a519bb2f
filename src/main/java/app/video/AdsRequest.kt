package app.video

import android.os.Bundle

/**
 * A request for video ads: where the VAST comes from and how the ads should load and play.
 *
 * @property maxRedirectCount how many Wrapper redirects are followed before a wrapper is rejected.
 * @property vastLoadTimeout the time limit of each VAST fetch, in milliseconds.
 * @property adChoiceRequired whether an ad without an AdChoices icon is reported as an error.
 * @property defaultAdChoiceUrl the AdChoices address used when the creative names none.
 * @property isClickThroughEnabled whether a click on the ad opens its click-through address.
 * @property contentProgressProvider the host content's progress, required for content-driven ads.
 */
class AdsRequest @JvmOverloads constructor(
    val source: MediaSource,
    val isAutoPlay: Boolean = true,
    val isMuted: Boolean = true,
    val isContentDriven: Boolean = false,
    val maxRedirectCount: Int = DEFAULT_MAX_REDIRECT_COUNT,
    val continuousPlay: Boolean = false,
    val bundle: Bundle? = null,
    val vastLoadTimeout: Long = DEFAULT_VAST_LOAD_TIMEOUT,
    val allowMultipleAds: Boolean = true,
    val adChoiceRequired: Boolean = false,
    val defaultAdChoiceUrl: String? = null,
    val isClickThroughEnabled: Boolean = true,
    var contentProgressProvider: ContentProgressProvider? = null,
) {
    /**
     * A content-driven request can't schedule its ads without the content's progress.
     */
    val isContentProgressMissing: Boolean
        get() = isContentDriven && contentProgressProvider == null

    fun releaseContentProgress() {
        contentProgressProvider = null
    }

    companion object {
        const val DEFAULT_MAX_REDIRECT_COUNT = 3
        const val DEFAULT_VAST_LOAD_TIMEOUT = 5_000L
    }
}
