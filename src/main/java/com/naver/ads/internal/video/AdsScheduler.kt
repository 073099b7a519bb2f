package com.naver.ads.internal.video

import com.naver.ads.internal.video.AdapterValidationException.CreativeAd
import com.naver.ads.internal.video.AdapterValidationException.ParcelableAd
import app.video.LoadException
import app.video.VideoAdsRenderingOptions

/**
 * Hands the ads of one loaded VAST response to the ads manager (AdsRenderer) once it knows the
 * rendering options, and tells it when the host's content should come back.
 */
internal interface AdsScheduler {
    var listener: AdsSchedulerListener?

    /**
     * Prepares the ads for these options (media file choice) and reports each through the listener.
     */
    fun setRenderingOptions(renderingOptions: VideoAdsRenderingOptions)

    /**
     * The ads manager has no ad left to play now.
     */
    fun onAllAdsCompleted()

    /**
     * The host's content has played to its end.
     */
    fun isContentEnded(): Boolean

    /**
     * The host's content can go on playing after an ad failed.
     */
    fun isContentResumable(): Boolean

    interface AdsSchedulerListener {
        fun onAdLoaded(adWithTracker: CreativeAd<*>)

        fun onAdLoadError(adWithTracker: ParcelableAd?, error: LoadException)

        /**
         * The schedule is over: no more ads will come.
         */
        fun onContentResumeRequested()

        /**
         * The ads due now are done; the content plays on and later ads may still come.
         */
        fun onAllAdsCompleted()
    }
}
