package com.naver.ads.internal.video

import ads.util.Logger
import ads.vast.VastAd
import app.video.AdErrorType
import app.video.AdsRequest
import app.video.LoadException
import app.video.VideoAdsRenderingOptions

/**
 * Schedules the resolved ads of one VAST response in their response order. Each time an ads manager
 * is initialized (sets the rendering options) the ads are prepared for those options (their media
 * files chosen) and handed to it; an ad that can't be prepared is reported as a load error.
 * Content-driven requests read the content's progress from the request's ContentProgressProvider.
 */
internal class AdsSchedulerImpl(
    private val adsRequest: AdsRequest,
    private val resolvedAds: List<VastAd>,
) : AdsScheduler {

    override var listener: AdsScheduler.AdsSchedulerListener? = null

    override fun setRenderingOptions(renderingOptions: VideoAdsRenderingOptions) {
        for (ad in resolvedAds) {
            val creativeAd = try {
                AdapterValidationException.createOptimized(ad, renderingOptions)
            } catch (e: Exception) {
                Logger.w(LOG_TAG, "Failed to prepare ad %s: %s", ad.id, e.message)
                listener?.onAdLoadError(
                    AdapterValidationException.create(ad),
                    LoadException(AdErrorType.VAST_MEDIA_FILE_NOT_SUPPORTED, e.message, e)
                )
                continue
            }
            listener?.onAdLoaded(creativeAd)
        }
    }

    override fun onAllAdsCompleted() {
        val listener = listener ?: return
        if (adsRequest.isContentDriven && !isContentEnded()) {
            // Back to the content; mid-rolls and post-rolls may still follow.
            listener.onAllAdsCompleted()
        } else {
            listener.onContentResumeRequested()
        }
    }

    override fun isContentEnded(): Boolean {
        if (!adsRequest.isContentDriven) {
            return false
        }
        val progress = adsRequest.contentProgressProvider?.getContentProgress() ?: return false
        return progress.duration > 0 && progress.currentPosition >= progress.duration
    }

    override fun isContentResumable(): Boolean {
        return adsRequest.isContentDriven && adsRequest.contentProgressProvider != null && !isContentEnded()
    }

    companion object {
        private val LOG_TAG = AdsSchedulerImpl::class.java.simpleName
    }
}
