/*
 * Exposes a prepared NativeNormalAd through the NativeNormalApi interface. The static prepare
 * wraps the ad and hands the instance to the callback, or reports a no-fill error. Text getters
 * look up label resources by fixed keys and return either the plain text or a renderable
 * TextOption, and image getters look up image resources the same way. Tracking, media, style and
 * expiry are passed to the wrapped ad. Ad-choices data and mute feedback are served only when
 * custom ad choices are enabled in the native options.
 */
package com.naver.gfpsdk.mediation

import android.view.ViewGroup
import app.ads3.AdNetwork
import app.util.ClickHandler
import app.util.Preconditions
import ads.core.AdError2
import ads.core.AdMuteOption
import ads.core.AdStyleOption
import ads.core.AdStatus
import ads.core.DrawableAsset
import ads.core.ErrorCode
import ads.core.MediaData
import ads.core.MuteFeedback
import ads.core.NativeAdOptions
import ads.core.TextOption
import com.naver.gfpsdk.internal.mediation.nda.BackgroundColorResolver
import com.naver.gfpsdk.internal.mediation.nda.NativeNormalAd
import ads.util.Logger

/**
 * The constructor is private, so instances come only from prepare, which has already rejected a
 * null ad.
 */
class NdaNativeNormalApi private constructor(
    nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
    clickHandler: ClickHandler,
    callback: NativeNormalApi.Callback
) : NativeNormalApi(nativeAdOptions, callback) {

    companion object {
        private val LOG_TAG = NdaNativeNormalApi::class.java.simpleName

        @JvmStatic
        internal fun prepare(
            nativeAdOptions: NativeAdOptions,
            nativeNormalAd: NativeNormalAd?,
            clickHandler: ClickHandler,
            callback: NativeNormalApi.Callback
        ) {
            try {
                // A null ad fails here with this message. Any exception in this block is reported
                // as a no-fill error with AdStatus.NO_FILL instead of being rethrown, including
                // one thrown by onPrepared.
                val nativeAd = Preconditions.checkNotNull(nativeNormalAd, "NdaNativeAd is null.") as NativeNormalAd
                callback.onPrepared(NdaNativeNormalApi(nativeAdOptions, nativeAd, clickHandler, callback))
            } catch (e: Exception) {
                callback.onApiError(
                    AdError2.create(
                        ErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        e.message,
                        AdStatus.NO_FILL
                    )
                )
            }
        }
    }

    /**
     * Built once at construction, sharing the wrapped ad and click handler with this API.
     */
    override val tracker: NativeNormalAdTracker<out ViewGroup> =
        NdaNativeNormalAdTracker(nativeAdOptions, nativeNormalAd, clickHandler)

    /**
     * Follows the ad's expiry state each time it is read.
     */
    override val isAdInvalidated: Boolean
        get() = nativeNormalAd.isExpired

    override val renderType: AdNetwork
        get() = AdNetwork.NDA_NATIVE_NORMAL

    /**
     * Each text field comes in two forms read from the same label resource: getTitle returns only
     * its text and getTitleWithOption its renderable form. A missing label yields null for both.
     */
    override fun getTitle(): String? {
        return getTextByKey("title")
    }

    override fun getTitleWithOption(): TextOption? {
        return getTextWithOptionByKey("title")
    }

    override fun getAdvertiserName(): String? {
        return getTextByKey("advertiser")
    }

    override fun getAdvertiserNameWithOption(): TextOption? {
        return getTextWithOptionByKey("advertiser")
    }

    override fun getBody(): String? {
        return getTextByKey("body")
    }

    override fun getBodyWithOption(): TextOption? {
        return getTextWithOptionByKey("body")
    }

    override fun getSocialContext(): String? {
        return getTextByKey("social_context")
    }

    override fun getSocialContextWithOption(): TextOption? {
        return getTextWithOptionByKey("social_context")
    }

    override fun getNotice(): String? {
        return getTextByKey("notice")
    }

    override fun getNoticeWithOption(): TextOption? {
        return getTextWithOptionByKey("notice")
    }

    override fun getCallToAction(): String? {
        return getTextByKey("call_to_action")
    }

    override fun getCallToActionWithOption(): TextOption? {
        return getTextWithOptionByKey("call_to_action")
    }

    /**
     * Extra fields use the caller's key directly, so any label key the ad carries can be read.
     */
    override fun getExtraText(key: String): String? {
        return getTextByKey(key)
    }

    override fun getExtraTextWithOption(key: String): TextOption? {
        return getTextWithOptionByKey(key)
    }

    /**
     * The main image and icon are read from the "main_image" and "icon" image resources; a missing
     * resource yields null.
     */
    override fun getImage(): DrawableAsset? {
        return getImageByKey("main_image")
    }

    override fun getIcon(): DrawableAsset? {
        return getImageByKey("icon")
    }

    override fun getExtraImage(key: String): DrawableAsset? {
        return getImageByKey(key)
    }

    /**
     * No backing field: createRenderInfo runs on every read.
     */
    override val mediaData: MediaData?
        get() = nativeNormalAd.createRenderInfo()

    /**
     * A new resolver is built on each call from the options' theme and the style in the ad's
     * native data.
     */
    override fun getAdStyleOption(): AdStyleOption {
        return BackgroundColorResolver(nativeAdOptions.theme, nativeNormalAd.styleInNativeData)
    }

    override fun isCustomAdChoicesEnabled(): Boolean {
        return nativeAdOptions.isCustomAdChoices
    }

    /**
     * With custom ad choices disabled, the feedback is dropped and only logged.
     */
    override fun muteAd(feedback: MuteFeedback) {
        if (nativeAdOptions.isCustomAdChoices) {
            nativeNormalAd.handleFeedback(feedback)
        } else {
            Logger.info(LOG_TAG, "Custom ad choices is not enabled.")
        }
    }

    /**
     * Returns null, after logging, unless custom ad choices are enabled.
     */
    override val adChoicesData: AdMuteOption?
        get() {
            return if (nativeAdOptions.isCustomAdChoices) {
                nativeNormalAd.adChoicesData
            } else {
                Logger.info(LOG_TAG, "Custom ad choices is not enabled.")
                null
            }
        }

    override val iconAltText: String?
        get() = nativeNormalAd.iconAltText

    override val mediaAltText: String?
        get() = nativeNormalAd.mediaAltText

    private fun getImageByKey(key: String): DrawableAsset? {
        return nativeNormalAd.getImageResource(key)?.imageValue
    }

    private fun getTextWithOptionByKey(key: String): TextOption? {
        return nativeNormalAd.getLabelResource(key)?.toRenderable()
    }

    /**
     * Shared by all plain text getters; null when the ad has no label for the key.
     */
    private fun getTextByKey(key: String): String? {
        return nativeNormalAd.getLabelResource(key)?.textValue
    }
}
