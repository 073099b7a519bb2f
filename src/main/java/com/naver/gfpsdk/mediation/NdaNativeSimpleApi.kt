/*
 * Exposes a loaded native simple ad through the NativeSimpleApi interface. Instances come only
 * from prepare, which sends a new wrapper to onPrepared, or a no-fill error to onApiError when the
 * ad is null. Each getter reads the ad on every access, and the tracker uses the same ad.
 */
package com.naver.gfpsdk.mediation

import ads.core.AdConfig
import ads.core.AdError2
import ads.core.AdStatus
import ads.core.DrawableAsset
import ads.core.ErrorCode
import ads.core.MediaData
import app.util.ClickHandler
import app.util.Preconditions
import com.naver.gfpsdk.internal.mediation.nda.NativeSimpleAd

internal class NdaNativeSimpleApi private constructor(
    nativeSimpleAdOptions: AdConfig,
    private val nativeSimpleAd: NativeSimpleAd,
    clickHandler: ClickHandler,
    callback: NativeSimpleApi.Callback,
) : NativeSimpleApi(nativeSimpleAdOptions, callback) {

    /**
     * Created once per wrapper with the same ad and click handler, so tracking calls reach the ad
     * this wrapper reads from.
     */
    override val tracker: NativeSimpleAdTracker = NdaNativeSimpleAdTracker(
        nativeSimpleAdOptions,
        nativeSimpleAd,
        clickHandler
    )

    /**
     * Null when the ad has no "main_image" resource.
     */
    override fun getImage(): DrawableAsset? = nativeSimpleAd.getImageResource("main_image")?.imageValue

    override val mediaAltText: String?
        get() = nativeSimpleAd.mediaAltText

    override val mediaData: MediaData
        get() = nativeSimpleAd.createRenderInfo()

    override val isAdInvalidated: Boolean
        get() = nativeSimpleAd.isExpired

    companion object {
        internal fun prepare(
            nativeSimpleAdOptions: AdConfig,
            nativeSimpleAd: NativeSimpleAd?,
            clickHandler: ClickHandler,
            callback: NativeSimpleApi.Callback
        ) {
            try {
                val nonNullAd = Preconditions.checkNotNull<NativeSimpleAd>(nativeSimpleAd, "NdaNativeSimpleAd is null.")
                callback.onPrepared(NdaNativeSimpleApi(nativeSimpleAdOptions, nonNullAd, clickHandler, callback))
            } catch (throwable: Exception) {
                callback.onApiError(
                    AdError2.create(
                        ErrorCode.LOAD_NO_FILL_ERROR,
                        "GFP_NO_FILL",
                        throwable.message,
                        AdStatus.NO_FILL
                    )
                )
            }
        }
    }
}
