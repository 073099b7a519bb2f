package com.zenvitec.buzzad.benefit.presentation.video.domain.usecase

import android.content.Context
import android.text.TextUtils

import com.zenvitec.buzzad.benefit.BenefitBI
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoClickError
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRequest
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoSdkCoviRewardInfo
import com.zenvitec.buzzad.benefit.core.video.domain.model.VideoType
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.CachedVideoRewardInfoNotExistException
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.InvalidCachedVideoRewardInfoException
import com.zenvitec.buzzad.benefit.presentation.video.domain.model.InvalidRemoteVideoRewardInfoException
import com.zenvitec.buzzad.benefit.presentation.video.domain.repository.VideoRewardInfoLocalRepository
import com.zenvitec.lib.BuzzLog

import n.b.y

import org.json.JSONObject

/**
 * Uses the cached VideoSdkCoviRewardInfo for the ad's campaign when it exists and is valid.
 * Otherwise it requests one through VideoEventDispatcher as SDK_COVI and caches it only if it is a
 * valid VideoSdkCoviRewardInfo.
 */
class RequestClickAndFetchVideoSdkRewardInfoUseCase(
    private val context: Context,
    private val videoEventDispatcher: VideoEventDispatcher,
    private val buzzAdSessionRepository: BuzzAdSessionRepository,
    private val videoRewardInfoLocalRepository: VideoRewardInfoLocalRepository<VideoSdkCoviRewardInfo>,
) {
    /**
     * Executes the video click operation and fetches corresponding reward information.
     * This method coordinates the entire flow of handling a video click event, from preparing
     * the click URL to fetching reward data.
     *
     * @param nativeAd The native ad associated with the video
     * @param creativeVideoSdk The SDK covi creative holding the raw click url
     * @return Single emitting the video reward information
     */
    fun execute(
        nativeAd: NativeAd,
        creativeVideoSdk: CreativeVideoSdkCovi,
    ): y<VideoSdkCoviRewardInfo> =
        fetchVideoSdkRewardInfo(
            getNativeAdId(nativeAd),
            extractClickUrl(creativeVideoSdk),
            buildExtraJson(nativeAd),
            extractPayload(nativeAd),
        )

    /**
     * The ad id is the campaignId that keys both the local load and the save of the reward info.
     */
    private fun getNativeAdId(nativeAd: NativeAd): Long = nativeAd.id

    private fun fetchVideoSdkRewardInfo(
        campaignId: Long,
        rawClickUrl: String,
        extraJsonString: String,
        payload: String,
    ): y<VideoSdkCoviRewardInfo> {
        // TextUtils.isEmpty is true for null or "". The check runs before the user profile is read
        // or the cache is touched, so an empty url never reaches either.
        if (TextUtils.isEmpty(rawClickUrl)) {
            // Without a raw click url no VideoRewardInfo can be fetched.
            return y.k(IllegalStateException("Raw click url is empty"))
        }

        // 1. clickUrl is built by replacing the macros in the raw clickUrl.
        // 2. Try fetching video from the local repository.
        // 3. If error occurs during local fetching, send a network request to the remote server to request VideoRewardInfo.
        return buildClickUrl(rawClickUrl, extraJsonString, payload).let { clickUrl ->
            fetchVideoSdkCoviRewardInfoFromLocal(clickUrl, campaignId)
                .v { fetchRewardInfoFromRemote(clickUrl, campaignId) }
        }
    }

    /**
     * The macros are filled from the current session. With no user profile, the unit device token
     * is null and the device id falls back to 0.
     */
    private fun buildClickUrl(
        rawClickUrl: String,
        extraJsonString: String,
        payload: String,
    ): String =
        buzzAdSessionRepository.userProfile.let { userProfile ->
            ClickUrlBuilder(rawClickUrl)
                .campaignExtra(extraJsonString)
                .campaignPayload(payload)
                .packageName(context.packageName)
                .unitDeviceToken(userProfile?.userId)
                .deviceId(userProfile?.userDeviceId ?: 0)
                .build()
        }

    /**
     * A null extra map becomes "{}". A map of {"k" to "v"} becomes {"k":"v"}.
     */
    private fun buildExtraJson(nativeAd: NativeAd): String = JSONObject(nativeAd.ad.extra ?: mapOf<String, String>()).toString()

    /**
     * A null payload becomes "", so the builder always receives a String.
     */
    private fun extractPayload(nativeAd: NativeAd): String = nativeAd.ad.payload ?: ""

    private fun extractClickUrl(creativeVideoSdk: CreativeVideoSdkCovi): String = creativeVideoSdk.clickUrl

    /**
     * Fetches reward information from local storage for SDK Covi type videos.
     *
     * @param clickUrl URL for tracking the click event
     * @param campaignId ID of the campaign
     * @return Single containing the cached reward info, or an error if not found or invalid
     */
    private fun fetchVideoSdkCoviRewardInfoFromLocal(
        clickUrl: String,
        campaignId: Long,
    ): y<VideoSdkCoviRewardInfo> =
        videoRewardInfoLocalRepository
            .load(campaignId.toInt())
            .j { videoRewardInfo ->
                if (!videoRewardInfo.isValid) {
                    // Throwing keeps an invalid cached entry from being returned. The exception
                    // carries the entry, so the debug event below can report it.
                    throw InvalidCachedVideoRewardInfoException(videoRewardInfo)
                }
                // This is reached only for a valid cached entry.
                BuzzLog.d(TAG, "The cached VideoRewardInfo is used")
            }.i { e ->
                if (e is CachedVideoRewardInfoNotExistException) {
                    // A missing cache entry is an expected case, so it is logged at debug level
                    // and not tracked.
                    BuzzLog.d(TAG, "VideoRewardInfo is not found in local.")
                } else {
                    BuzzLog.e(TAG, "An error occurred while fetching VideoRewardInfo from local.", e)
                    // Only invalid cached entries send a BenefitBI debug event, with click_url
                    // added to the entry's map. Other load errors are only logged.
                    if (e is InvalidCachedVideoRewardInfoException) {
                        BenefitBI.trackEvent(
                            "",
                            "debug",
                            "video_click_cache_err",
                            e.videoRewardInfo.toMap().toMutableMap().also { it["click_url"] = clickUrl },
                        )
                    }
                }
            }

    /**
     * Fetches reward information from remote server for SDK Covi type videos.
     * Validates the response and caches it if valid.
     *
     * @param clickUrl URL for tracking the click event
     * @param campaignId ID of the campaign
     * @return Single containing the remote reward info
     */
    private fun fetchRewardInfoFromRemote(
        clickUrl: String,
        campaignId: Long,
    ): y<VideoSdkCoviRewardInfo> =
        y
            .d<VideoRequest> { emitter ->
                emitter.onSuccess(VideoRequest(clickUrl, VideoType.SDK_COVI))
            }.m { videoRequest ->
                fetchRemoteVideoRewardInfo(videoRequest)
            }.t { videoRewardInfo ->
                if (videoRewardInfo !is VideoSdkCoviRewardInfo || !videoRewardInfo.isValid) {
                    // A result of another VideoRewardInfo type, or an invalid one, is rejected
                    // here, before the save step, so it is never cached.
                    throw InvalidRemoteVideoRewardInfoException(videoRewardInfo)
                }
                // Returned as the narrowed VideoSdkCoviRewardInfo so the save step can store it.
                videoRewardInfo
            }.m { videoRewardInfo ->
                videoRewardInfoLocalRepository
                    .save(campaignId.toInt(), videoRewardInfo)
                    .c(y.s(videoRewardInfo))
            }
            .i { e ->
                BuzzLog.e(TAG, "An error occurred while fetching VideoRewardInfo from remote.", e)
                // Only validation failures are tracked. A VideoClickError from the dispatcher is
                // only logged.
                if (e is InvalidRemoteVideoRewardInfoException) {
                    BenefitBI.trackEvent(
                        "",
                        "debug",
                        "video_click_net_err",
                        e.videoRewardInfo.toMap().toMutableMap().also { it["click_url"] = clickUrl },
                    )
                }
            }


    /**
     * Fetches remote video reward information using the provided video request.
     *
     * @param videoRequest The video request containing necessary information for fetching reward info
     * @return Single<VideoRewardInfo> A single value that will emit either the successful VideoRewardInfo
     *         or an error if the fetch fails
     */
    private fun fetchRemoteVideoRewardInfo(videoRequest: VideoRequest): y<VideoRewardInfo> =
        y.d<VideoRewardInfo> { emitter ->
            videoEventDispatcher.fetchVideo(
                videoRequest,
                object : VideoRequest.Listener {
                    // The dispatcher's listener callbacks are bridged to the emitter. Each fetch
                    // result or failure is delivered only through these two methods.
                    override fun onSuccess(videoRewardInfo: VideoRewardInfo) {
                        emitter.onSuccess(videoRewardInfo)
                    }

                    // The VideoClickError itself is passed to the emitter as the failure.
                    override fun onFailure(videoClickError: VideoClickError) {
                        emitter.a(videoClickError)
                    }
                },
            )
        }

    companion object {
        private const val TAG = "RequestClickOfVideoUseCase"
    }
}
