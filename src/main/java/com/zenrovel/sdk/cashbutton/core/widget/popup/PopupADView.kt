/*
 * Shows a popup banner ad above the cash button once every few calls to requestPopupAds. The
 * constructor reads popup settings to size the close button and place the banner, then starts
 * hidden. requestPopupAds asks PopupADCoordinator for an ad through popupAdsRequest and keeps a
 * stored call counter. When the counter reaches the interval and onSuccess has already inserted an
 * ad, the view is shown and the counter reset. allowRequest allows one pending request at a time,
 * allowShow records a loaded ad, and isCloseDelayCompleted keeps the close button inert until
 * closeDelay has elapsed.
 */
package com.zenrovel.sdk.cashbutton.core.widget.popup

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.IPopupADCoordinatorCallback
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.PopupADCoordinator
import com.zenrovel.sdk.cashbutton.core.extension.getToPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPopupAdViewBinding
import kotlin.random.Random

internal class PopupADView(context: Context, attrs: AttributeSet? = null) :
    BaseFrameLayout<AvtcbLyComponentPopupAdViewBinding>(context, attrs), IPopupADCoordinatorCallback {

    companion object {
        const val NAME = "PopupADView"
    }
    ///////////////////////////////////////////////////////////////////////////
    // private variable
    ///////////////////////////////////////////////////////////////////////////
    private val intervalRange = intArrayOf(-1, 0, 1)
    /**
     * Set false when a request is sent, and true again on failure or after a show, so requestAD is
     * never called twice while one is pending.
     */
    var allowRequest = true
    /**
     * True only between a successful load and the next hide or failure; requestPopupAds shows the
     * view only while this holds.
     */
    var allowShow = false
    var showPopupInterval = 0
    /**
     * Random offset of -1, 0 or 1 added to the interval, chosen at construction and again after
     * each show.
     */
    var showPopupIntervalRang = 0
    private val showPopupPosition: Float
    private val showPopupPositionExcludeNetwork: Float
    private var closeButtonSize: Float = 1.0f
    private var bannerCenter: Boolean = false
    private val popupAd: PopupADCoordinator = PopupADCoordinator(context, PopupADCoordinator.PlacementType.CASHBUTTON, this)
    private var allowExcludeNetwork = false
    var isCloseDelayCompleted: Boolean = false

    init {
        showPopupInterval = AppConstants.Setting.App.popAD.interval
        // The offset is in dp and becomes px in popupBannerPosition; for example position 2 gives
        // 58 * 2 + 205 = 321 dp.
        showPopupPosition = (58f * AppConstants.Setting.App.popAD.position) + 205f
        showPopupPositionExcludeNetwork = (58f * AppConstants.Setting.AppInfo.positionExcludeADNetwork) + 205f
        bannerCenter = AppConstants.Setting.App.popAD.bannerCenter
        closeButtonSize = AppConstants.Setting.App.popAD.closeButtonSize
        binding.avtCpCpavlLyPopupBannerContainer.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            if (bannerCenter) {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            } else {
                leftMargin = 0
                rightMargin = context.resources.getDimensionPixelSize(R.dimen.avtcb_dimen_popup_ad_view_margin)
                gravity = Gravity.BOTTOM or Gravity.END
            }
        }
        this.visibility = View.GONE

        // For example a size factor of 1.5 gives 24 dp for both width and height before px
        // conversion.
        val closeButtonSize = (16 * closeButtonSize).getToPX().toInt()
        binding.avtCpCpavlIvPopupBannerClose.layoutParams = binding.avtCpCpavlIvPopupBannerClose.layoutParams.apply {
            width = closeButtonSize
            height = closeButtonSize
        }
        // Taps before the close delay ends are only logged, so the ad cannot be dismissed at once.
        binding.avtCpCpavlIvPopupBannerClose.setOnClickListener {
            LogTracer.i { "$NAME -> close : $isCloseDelayCompleted" }
            if (isCloseDelayCompleted) {
                hide()
            }
        }
        makeIntervalRange()
    }

    ///////////////////////////////////////////////////////////////////////////
    // ads coordinator
    ///////////////////////////////////////////////////////////////////////////
    override fun onSuccess(adView: View, isExcludeNetwork: Boolean) {
        LogTracer.i { "$NAME -> PopupAdsCoordinator -> oSuccess" }
        // post queues the flag changes and view edits on the view's message queue, so they run on
        // the UI thread in order.
        post {
            EventLogger.sendEvent("cb_pop_ad_success")
            allowShow = true
            allowExcludeNetwork = isExcludeNetwork
            this@PopupADView.invalidate()
            popupBannerPosition()
            // Clears any earlier ad so the content container holds only the new one.
            binding.avtCpCpavlLyPopupBannerContent.removeAllViews()
            binding.avtCpCpavlLyPopupBannerContent.addView(adView)
        }
    }

    override fun onFailure(isBlocked: Boolean) {
        LogTracer.i { "$NAME -> PopupAdsCoordinator -> onFailure { isBlocked: isBlocked }" }
        EventLogger.sendEvent("cb_pop_ad_failed")
        allowShow = false
        // Re-opening requests lets the next requestPopupAds call retry the load.
        allowRequest = true
    }

    ///////////////////////////////////////////////////////////////////////////
    // lifecycle
    ///////////////////////////////////////////////////////////////////////////
    fun onResume() {
        popupAd.onResume()
    }

    fun onPause() {
        popupAd.onPause()
    }

    fun release() {
        popupAd.release()
    }

    ///////////////////////////////////////////////////////////////////////////
    // internal function
    ///////////////////////////////////////////////////////////////////////////
    private fun makeIntervalCount() {
        var count = AppConstants.Setting.App.popAD.interval
        // the first policy covering the accumulated cash decides the interval
        for (setting in AppConstants.Setting.App.popAD.intervalPolicy) {
            // The first policy whose max covers accumulatedCash wins: with policies (max 1000,
            // interval 5) and (max 5000, interval 8) and cash 3000, count is 8. If no policy
            // matches, the preset interval stays.
            if (AppDataStore.Coin.accumulatedCash <= setting.max) {
                count = setting.interval
                break
            }
        }
        showPopupInterval = count + showPopupIntervalRang

        LogTracer.i { "$NAME -> makeIntervalCount { count: $count,  resultInterval:$showPopupInterval, interval(preset):${AppConstants.Setting.App.popAD.interval}, range:$showPopupIntervalRang }" }
    }

    private fun makeIntervalRange() {
        // Picks one of the three entries with equal chance.
        showPopupIntervalRang = intervalRange[Random.nextInt(intervalRange.size)]
    }

    private fun popupBannerPosition() {
        binding.avtCpCpavlIvPopupBannerClosePosition.toVisible(allowExcludeNetwork)
        binding.avtCpCpavlLyPopupBannerPosition.layoutParams = binding.avtCpCpavlLyPopupBannerPosition.layoutParams
            .apply {
                // Sets the height of the spacer view, which places the banner higher or lower
                // depending on whether the excluded network served the ad.
                height = if (allowExcludeNetwork) showPopupPositionExcludeNetwork.getToPX().toInt() else showPopupPosition.getToPX().toInt()
            }
    }

    private fun popupAdsRequest() {
        // Skipped while a request is pending, or after a loaded ad that has not yet been shown.
        if (allowRequest) {
            EventLogger.sendEvent("cb_pop_ad_request")
            allowRequest = false
            popupAd.requestAD()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public function
    ///////////////////////////////////////////////////////////////////////////
    fun requestPopupAds(cash: Int) {
        // Recomputed on every call so the interval follows the current accumulated cash.
        makeIntervalCount()

        // 팝업 광고 노출 카운트
        val popupAdsViewCount = PrefRepository.CashButtonAdvertise.popupAdsViewCount

        LogTracer.i { "$NAME ->${cash >= popupAdsViewCount} ${cash >= popupAdsViewCount && !allowShow}" }
        // The cash argument is only logged; a request is attempted whenever no ad is loaded.
        if (!allowShow) {
            LogTracer.i { "$NAME -> (cash >= showAdsCount && !allowShow)" }
            popupAdsRequest()
        }

        LogTracer.i {
            "$NAME -> requestPopupAds { $popupAdsViewCount >= $showPopupInterval, " + "cash:$cash, isCloseDelayCompleted: $isCloseDelayCompleted  " + "allowRequest : $allowRequest  accumulatedCash : ${AppDataStore.Coin.accumulatedCash} " + "allowShow : $allowShow }"
        }

        // With an interval of 5, the stored count climbs 0 to 3 across calls and the fifth call
        // shows the ad. If no ad is loaded then, the count stays at its value and the ad shows on
        // the first later call after a load.
        if (popupAdsViewCount >= (showPopupInterval - 1)) {
            if (allowShow) {
                makeIntervalRange()

                show()
                PrefRepository.CashButtonAdvertise.popupAdsViewCount = 0
                allowRequest = true
                // Once closeDelay milliseconds pass, closing is enabled and the default background
                // is applied.
                binding.avtCpCpavlLyPopupBannerContent.postDelayed({
                    isCloseDelayCompleted = true
                    binding.avtCpCpavlLyPopupBannerContent.setBackgroundResource(R.drawable.avtcb_ir_popup_ad_default)
                }, AppConstants.Setting.App.popAD.closeDelay.toLong())
            }
        } else {
            PrefRepository.CashButtonAdvertise.popupAdsViewCount = popupAdsViewCount + 1
        }
    }

    fun show() {
        // With private DNS in use, the spacer is placed again and a fallback image is shown. The
        // close delay is skipped, so it can be dismissed at once.
        if (AppConstants.Setting.Advertise.usePrivateDns) {
            //광고 사지 전혀 표시 없이 앱사용 유도 이미지만 보여주도록 한다
            popupBannerPosition()
            isCloseDelayCompleted = true
            binding.avtCpCpavlLyPopupBannerContent.setBackgroundResource(R.drawable.avtcb_ir_popup_ad_unknown_server_error)
        }
        EventLogger.sendEvent("cb_pop_ad_show")
        this.toVisible(true)
    }

    fun hide() {
        this.toVisible(false)
        // Drops the ad and resets both flags, so another onSuccess must load a new ad before the
        // next show.
        binding.avtCpCpavlLyPopupBannerContent.removeAllViews()
        binding.avtCpCpavlLyPopupBannerContent.setBackgroundResource(0)
        allowShow = false
        isCloseDelayCompleted = false
    }
}
