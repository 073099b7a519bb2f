/*
 * Shows one banner ad in a popup overlay with a close button. loadAd builds a BannerAdLoader for
 * the placement, adds the store URL and app keys, and requests an ad. The loader reports back
 * through onLoaded, onFailed and onClicked, which place the ad view and pass the saved callback
 * string or placement ID to the three hooks. showPopup sizes and places the banner and close
 * button, then shows the overlay. closeNative, the close button, hideNative and onDestroy differ
 * in what they tear down, while onPause and onResume forward to the loader.
 */
package com.zenrovel.pointhome.advertise.controller

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenrovel.adcash.AdError
import com.zenrovel.adcash.AppKeySetting
import com.zenrovel.adcash.BannerAdSize
import com.zenrovel.adcash.loader.BannerAdLoader
import com.zenrovel.pointhome.advertise.entity.ADLoadEntity
import com.zenrovel.pointhome.advertise.entity.NativePositionEntity
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.databinding.PhPopupAdViewBinding
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.view.base.BaseFrameLayout

internal class NativeADController constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseFrameLayout<PhPopupAdViewBinding>(context, attrs), BannerAdLoader.BannerListener {

    /**
     * Holds the loader from the latest loadAd, or null after closeNative or onDestroy.
     */
    private var bannerLoader: BannerAdLoader? = null

    var onAdLoaded: ((String) -> Unit)? = null
    var onAdClicked: ((String) -> Unit)? = null
    var onAdFailed: ((String) -> Unit)? = null
    /**
     * Set in loadAd; callBack goes to onAdLoaded and onAdFailed, while pid goes to onAdClicked.
     */
    private var callBack: String = ""
    private var pid: String = ""
    /**
     * Kept so a later showPopup can cancel a countdown that is still running.
     */
    private var closeTimer: CountDownTimer? = null

    init {
        binding.phPopupBannerClose.setOnClickListener {
            LogTracer.d { "[PopupADView] close button clicked" }
            // Drops the ad view but keeps the loader alive, and INVISIBLE keeps the overlay's
            // layout space, unlike the GONE in closeNative.
            binding.popupBannerContent.removeAllViews()
            binding.root.visibility = INVISIBLE
        }
    }

    internal fun closeNative() {
        LogTracer.d { "[PopupADView] closeNative() called" }
        binding.popupBannerContent.removeAllViews()
        binding.root.visibility = GONE
        bannerLoader?.onDestroy()
        bannerLoader = null
    }

    internal fun hideNative() {
        LogTracer.d { "[PopupADView] hideNative() called" }
        binding.root.visibility = INVISIBLE
    }

    internal fun loadAd(
        sectionID: ADLoadEntity,
        serviceData: PointHomeServiceData,
        callback: String,
    ) {
        LogTracer.d { "[PopupADView] loadAd() called with placementID=${sectionID.placementID}" }

        try {

            // Releases the previous loader before replacing it, so only the new placement's loader
            // is active.
            bannerLoader?.onDestroy()
            bannerLoader = null
            // Saved before the request so that loader callbacks report this call's values.
            this.callBack = callback
            this.pid = sectionID.placementID

            bannerLoader = BannerAdLoader(
                activity = context,
                placementID = sectionID.placementID,
                bannerAdSize = sectionID.adSize,
                bannerListener = this@NativeADController,
            )

            // The store URL is set only if every link in this chain is non-null; otherwise the
            // loader's default applies.
            serviceData.appSettingData?.app?.storeUrl?.let { storeUrl ->
                bannerLoader?.externalStoreUrl(storeUrl)
                LogTracer.d { "[PopupADView] externalStoreUrl set: $storeUrl" }
            }

            bannerLoader?.setAppKeySetting(
                AppKeySetting(serviceData.appID, serviceData.appSecret, true)
            )

            bannerLoader?.requestAd()
            LogTracer.d { "[PopupADView] loadAd() requestAd called" }

        } catch (e: Exception) {
            LogTracer.e { "[PopupADView] loadAd() Exception: ${e.message}" }
            // Uses the callback argument, which equals callBack once it has been set.
            onAdFailed?.invoke(callback)
        }
    }

    override fun onClicked() {
        onAdClicked?.invoke(pid)
    }

    internal fun onDestroy() {
        LogTracer.d { "[PopupADView] onDestroy() called" }
        bannerLoader?.onDestroy()
        bannerLoader = null
        // With the hooks cleared, later loader or click events do nothing.
        onAdLoaded = null
        onAdClicked = null
        onAdFailed = null
    }

    override fun onFailed(error: AdError) {
        onAdFailed?.invoke(callBack)

    }

    override fun onLoaded(adView: View, size: BannerAdSize) {
        // Clearing first keeps at most one ad view in the content area when ads load again.
        binding.popupBannerContent.removeAllViews()
        binding.popupBannerContent.addView(adView)
        onAdLoaded?.invoke(callBack)
    }

    internal fun onPause() {
        LogTracer.d { "[PopupADView] onPause() called" }
        bannerLoader?.onPause()
    }

    internal fun onResume() {
        LogTracer.d { "[PopupADView] onResume() called" }
        bannerLoader?.onResume()
    }

    internal fun showPopup(nativePositionEntity: NativePositionEntity) {
        LogTracer.d {
            "[PopupADView] showPopup() called with positionX=${nativePositionEntity.positionX}, positionY=${nativePositionEntity.positionY}"
        }
        val density = resources.displayMetrics.density

        // The scale is density plus 0.5, not density alone; for example, size 24 at density 2.0
        // gives 24 × 2.5 = 60 px.
        val closeSizePx = (nativePositionEntity.closeButtonSize * (0.5f + density)).toInt()
        val bottomMarginPx = (nativePositionEntity.closeMargin * (0.5f + density)).toInt()

        (binding.phPopupBannerClose.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = closeSizePx
            height = closeSizePx
            bottomMargin = bottomMarginPx
            binding.phPopupBannerClose.layoutParams = this
        }

        binding.popupBannerContainer.apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // A position of -1 centers the banner on that axis
                gravity = when {
                    nativePositionEntity.positionX == -1 && nativePositionEntity.positionY == -1 -> Gravity.CENTER
                    // With only X at -1, the banner is centred horizontally and sits on the bottom
                    // edge; with neither at -1, it is anchored bottom-end by both margins.
                    nativePositionEntity.positionX == -1 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                    nativePositionEntity.positionY == -1 -> Gravity.CENTER_VERTICAL or Gravity.END
                    else -> Gravity.BOTTOM or Gravity.END
                }
                if (nativePositionEntity.positionX != -1) {
                    // Positions are scaled by density alone; for example, positionX 10 at density
                    // 3.0 gives a 30 px right margin.
                    rightMargin = (nativePositionEntity.positionX * density).toInt()
                }
                if (nativePositionEntity.positionY != -1) {
                    bottomMargin = (nativePositionEntity.positionY * density).toInt()
                }
            }
        }
        if (nativePositionEntity.backdrop) {
            // A clickable root takes taps on the backdrop, so views behind the overlay don't
            // receive them.
            binding.root.isClickable = true
        } else {
            binding.root.isClickable = false
            // Without a backdrop, the overlay is fully transparent and taps pass through it.
            binding.root.setBackgroundColor(Color.parseColor("#00FFFFFF"))
        }
        if (nativePositionEntity.closeButton) {
            binding.phPopupBannerClose.visibility = VISIBLE
            // The button shows at once but only accepts clicks after closeDelay ms; each
            // one-second tick just logs.
            binding.phPopupBannerClose.isClickable = false
            closeTimer?.cancel()
            closeTimer = object :
                CountDownTimer(nativePositionEntity.closeDelay, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    LogTracer.d { "[PopupADView] PopUpCloseTimer : $millisUntilFinished ms remaining" }
                }

                override fun onFinish() {
                    LogTracer.d { "[PopupADView] PopUpCloseTimer finished" }
                    binding.phPopupBannerClose.isClickable = true
                }
            }.start()
        } else {
            binding.phPopupBannerClose.visibility = GONE
        }
        // The overlay is shown only after layout, backdrop and close button are all set up.
        binding.root.visibility = VISIBLE
        LogTracer.d { "[PopupADView] showPopup() completed" }

    }

    companion object {
        private const val TAG = "[PopupADView]"
        const val DEFAULT_SIZE_MULTIPLIER = 16
    }

}
