/*
 * Hosts one banner ad and its placement on screen. loadAd sizes the content area and starts a
 * BannerAdLoader with this view as its listener. The loader later reports through onLoaded,
 * onClicked or onFailed, which forward to the caller's lambdas. loadAd stores pid and callBack,
 * and those callbacks read them later. showBanner, hideBanner and closeBanner control where the
 * banner sits and whether it shows, while the lifecycle methods pass pause, resume and destroy on
 * to the current loader.
 */
package com.zenrovel.pointhome.advertise.controller

import android.content.Context
import android.graphics.Color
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
import com.zenrovel.pointhome.advertise.entity.BannerPositionEntity
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.databinding.PhBannerAdViewBinding
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import com.zenrovel.pointhome.view.base.BaseFrameLayout

/**
 * Since this view is its own BannerListener, every loader it creates reports back to this
 * instance.
 */
class BannerADController constructor(
    context: Context, attrs: AttributeSet? = null,
) : BaseFrameLayout<PhBannerAdViewBinding>(context, attrs), BannerAdLoader.BannerListener {

    /**
     * Holds at most one loader at a time: loadAd replaces it, and closeBanner and onDestroy
     * release it and set it to null.
     */
    private var bannerLoader: BannerAdLoader? = null
    /**
     * Stays empty until loadAd runs; onClicked reports it to the caller.
     */
    private var pid = ""

    /**
     * The caller's token from the latest loadAd, echoed back by onAdLoaded and onAdFailed so the
     * caller can match the result to its request.
     */
    private var callBack : String = ""

    /**
     * Callers assign these lambdas; onDestroy clears them so nothing fires after teardown.
     */
    var onAdLoaded: ((callBack: String) -> Unit)? = null
    var onAdClicked: ((pid: String) -> Unit)? = null
    var onAdFailed : ((callBack: String) -> Unit)? = null

    internal fun loadAd(
        sectionID: ADLoadEntity,
        serviceData: PointHomeServiceData,
        callback: String
    ) {

        LogTracer.d { "$TAG loadAd() called with placementID=${sectionID.placementID}, adSize=${sectionID.adSize}" }
        try {

            // 1. 기존 리소스 정리
            bannerLoader?.onDestroy()
            bannerLoader = null

            // 2. 기본 설정
            callBack = callback
            pid = sectionID.placementID

            // 3. 크기 계산 및 레이아웃 설정
            val density = resources.displayMetrics.density

            // The when has no else branch, so every BannerAdSize needs a case. For example,
            // W300XH250 at density 2.0 gives 600x500 px, and DYNAMIC falls back to WRAP_CONTENT on
            // both sides.
            val (widthDp, heightDp) = when (sectionID.adSize) {
                BannerAdSize.W320XH50 -> 320f to 50f
                BannerAdSize.W320XH100 -> 320f to 100f
                BannerAdSize.W300XH250 -> 300f to 250f
                BannerAdSize.DYNAMIC -> null to null
            }

            val widthPx = widthDp?.let { (it * density).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val heightPx = heightDp?.let { (it * density).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT

            // 4. 레이아웃 업데이트
            binding.bannerContent.layoutParams = (binding.bannerContent.layoutParams
                ?: ViewGroup.LayoutParams(widthPx, heightPx)).apply {
                // Reuses the content area's existing params when present and only overwrites width
                // and height.
                width = widthPx
                height = heightPx
            }

            // 5. bannerLoader 초기화 및 속성 설정
            bannerLoader = BannerAdLoader(
                context,
                sectionID.placementID,
                sectionID.adSize,
                this@BannerADController
            ).apply {
                // The store URL is set only when appSettingData, app and storeUrl are all
                // non-null.
                serviceData.appSettingData?.app?.storeUrl?.let { url ->
                    externalStoreUrl(url)
                    LogTracer.d { "$TAG externalStoreUrl set: $url" }
                }
                setAppKeySetting(
                    AppKeySetting(
                        serviceData.appID,
                        serviceData.appSecret,
                        true
                    )
                )
            }
            // The request is sent only after the apply block has configured the loader.
            bannerLoader?.requestAd()
            LogTracer.d { "$TAG loadAd() requestAd called" }
        } catch (e: Exception) {
            LogTracer.e { "$TAG loadAd() Exception: ${e.message}" }

            // Uses the callback parameter rather than the field, so the caller gets its own token
            // back even if the failure happens before the field is set.
            onAdFailed?.invoke(callback)
        }
    }

    internal fun showBanner(bannerPositionEntity: BannerPositionEntity) {
        LogTracer.d {
            """
            |$TAG showBanner() called with 
            |position: (${bannerPositionEntity.positionX}, ${bannerPositionEntity.positionY}), 
            |size: (${bannerPositionEntity.width}x${bannerPositionEntity.height})""".trimMargin()
        }

        val density = resources.displayMetrics.density
        // A width or height of 0 means WRAP_CONTENT; any other value is dp times density, so a
        // width of 320 at density 3.0 becomes 960 px.
        val layoutParams = FrameLayout.LayoutParams(
            if (bannerPositionEntity.width != 0) (bannerPositionEntity.width * density).toInt() else FrameLayout.LayoutParams.WRAP_CONTENT,
            if (bannerPositionEntity.height != 0) (bannerPositionEntity.height * density).toInt() else FrameLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.apply {
            // 위치 설정
            gravity = when {
                // A value of -1 on an axis centres the banner on that axis. With x=-1 and y=16 at
                // density 1.0, the banner is centred horizontally at the bottom with a 16 px
                // bottom margin. With neither value at -1, it is anchored bottom-end.
                bannerPositionEntity.positionX == -1 && bannerPositionEntity.positionY == -1 -> Gravity.CENTER
                bannerPositionEntity.positionX == -1 -> Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                bannerPositionEntity.positionY == -1 -> Gravity.CENTER_VERTICAL or Gravity.END
                else -> Gravity.BOTTOM or Gravity.END
            }

            // 마진 설정
            if (bannerPositionEntity.positionX != -1) setMarginEnd((bannerPositionEntity.positionX * density).toInt())
            // Margins are applied only on axes that are not centred.
            if (bannerPositionEntity.positionY != -1) bottomMargin = (bannerPositionEntity.positionY * density).toInt()

        }

        // 루트 뷰 및 배너 프레임 설정
        binding.root.layoutParams = layoutParams
        binding.root.visibility = View.VISIBLE
        // Both views are made visible, because hideBanner and closeBanner change the root's
        // visibility.
        binding.bannerFrame.visibility = View.VISIBLE

        binding.bannerFrame.setBackgroundColor(
            parseColorOrDefault(
                colorRes = bannerPositionEntity.bgColor
            )
        )

        LogTracer.d { "$TAG showBanner() done" }
    }

    internal fun hideBanner() {
        LogTracer.d { "$TAG hideBanner() called" }
        // INVISIBLE keeps the layout space, and the loader and ad view stay in place, so
        // showBanner can reveal the same ad again.
        binding.root.visibility = View.INVISIBLE
    }

    internal fun closeBanner() {
        LogTracer.d { "$TAG closeBanner() called" }
        // Removes the ad view and destroys the loader, so a new loadAd is needed before another ad
        // can appear. Unlike onDestroy, this keeps the callbacks.
        binding.bannerContent.removeAllViews()
        binding.root.visibility = View.GONE
        bannerLoader?.onDestroy()
        bannerLoader = null
    }

    internal fun onPause() {
        LogTracer.d { "$TAG onPause() called" }
        // Does nothing when no loader exists.
        bannerLoader?.onPause()
    }

    internal fun onResume() {
        LogTracer.d { "$TAG onResume() called" }
        bannerLoader?.onResume()
    }

    internal fun onDestroy() {
        LogTracer.d { "$TAG onDestroy() called" }
        binding.root.visibility = View.GONE
        bannerLoader?.onDestroy()
        bannerLoader = null
        onAdLoaded = null
        onAdClicked = null
        onAdFailed = null
    }

    override fun onLoaded(adView: View, size: BannerAdSize) {
        LogTracer.i { "$TAG Ad loaded" }
        // Clears the content area first so only the newest ad view is shown.
        binding.bannerContent.removeAllViews()
        binding.bannerContent.addView(adView)
        // Ad loaded callback
        onAdLoaded?.invoke(callBack)
    }

    /**
     * Click reports send pid rather than the caller's token.
     */
    override fun onClicked() {
        LogTracer.i { "$TAG Ad clicked" }
        // Ad clicked callback
        onAdClicked?.invoke(pid)
    }

    /**
     * The AdError is only logged; the caller receives just its token.
     */
    override fun onFailed(error: AdError) {
        LogTracer.e { "$TAG Ad loading failed: $error" }
        // Ad load failed callback
        onAdFailed?.invoke(callBack)
    }

    /**
     * An empty string or one that Color.parseColor rejects falls back to a colour with zero alpha.
     */
    private fun parseColorOrDefault(
        colorRes: String,
    ) = if (colorRes.isNotEmpty()) {
        try {
            Color.parseColor(colorRes)
        } catch (e: IllegalArgumentException) {
            LogTracer.e { "$TAG Invalid color format: $colorRes. Using transparent color. :: ${e.message}" }
            Color.parseColor("#00FFFFFF")
        }
    } else {
        Color.parseColor("#00FFFFFF")
    }

    companion object {
        private const val TAG = "[BannerAdView]"
    }

}
