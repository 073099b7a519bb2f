/*
 * Shows a reward CPC banner, a native banner and a guide message stacked in one frame, and
 * animates each part's height as ad loads succeed or fail. requestAD sets the shown flag and
 * starts both ad loads. Listener callbacks from the two banners then drive the show and dismiss
 * methods, which resize child views through animateHeight. Because animateHeight does nothing
 * while isShow is false, release runs its resizes before clearing the flag. updateOffset stores
 * the last slide offset so that refreshOffset can reapply it after any resize.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerMidiationBinding
import com.mmc.man.view.AdManView

@SuppressLint("ViewConstructor")
class MediationBannerView constructor(context: Context, attrs: AttributeSet? = null) : BaseFrameLayout<AvtcbLyComponentBannerMidiationBinding>(context, attrs), AdvertiseLoader {
    /**
     * Set by requestAD and cleared by release; while false, the load and show methods return early
     * and no height animation runs.
     */
    private var isShow: Boolean = false
    /**
     * Last offset accepted by updateOffset; the initial -1 gives an offset factor of 0, which
     * places each container's top edge at this view's bottom.
     */
    private var innerOffset: Float = -1f

    init {
        AdManView.init(context, Handler(Looper.getMainLooper()))
        // Both containers stay hidden until changeViewOffset positions them and makes them
        // visible.
        binding.avtCpCbmlLyCpcBanner.toVisible(false)
        binding.avtCpCbrlLyNativeBanner.toVisible(false)
    }

    override fun onPause() {
        LogTracer.i { "$NAME -> onPause()" }
        binding.avtCpCbmlReardCpcBanner.onPause()
        binding.avtCpCbmlNativeBanner.onPause()
        // Selection on the guide text is cleared while paused and restored on resume only while
        // the banner is shown.
        binding.avtCpCbrlTvGuideMessage.isSelected = false
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> onResume(${this.isShow})" }
        try {
            if (this.isShow) {
                binding.avtCpCbmlReardCpcBanner.onResume()
                binding.avtCpCbmlNativeBanner.onResume()
                binding.avtCpCbrlTvGuideMessage.isSelected = true
            }
            // Posted so the offsets are recomputed after work already queued on the main thread,
            // such as pending layout.
            post { this@MediationBannerView.refreshOffset() }
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> onResume -> exception { ${e.message}" }
        }
    }

    /**
     * Resets run in this order with isShow still true, because animateHeight ignores every call
     * once the flag is false.
     */
    override fun release() {
        LogTracer.i { "$NAME -> release()" }
        binding.avtCpCbmlReardCpcBanner.release()
        this.refreshOffset()
        this.dismissNativeAD()
        this.dismissGuideMessage()
        animateHeight(binding.avtCpCbmlReardCpcBanner, context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_reward_banner_height))
        this.isShow = false
    }

    override fun requestAD() {
        // While inspecting, no state changes and no ad is requested.
        if (ZenrovelSDK.inspecting) {
            LogTracer.i { "$NAME -> requestAD() CashButtonConfig.inspecting : ${ZenrovelSDK.inspecting}" }
            return
        }
        this.isShow = true
        this.showRewardCPC()
        binding.avtCpCbmlMidiationBannerProgressbar.toVisible(true)
        if (!binding.avtCpCbmlNativeBanner.isLoaded) {
            this.loadRewardCPC()
        }
        this@MediationBannerView.loadNativeAd()
    }

    /**
     * A load shows the native banner, an error collapses it, and a reward starts a fresh native
     * load.
     */
    private val nativeBannerEventListener = object : ZenviTecHelper.IBuzzNativeAdEvent {
        override fun onAdLoaded() {
            this@MediationBannerView.showNativeAD()
        }

        override fun onLoadError() {
            this@MediationBannerView.dismissNativeAD()
        }

        override fun onRewarded() {
            this@MediationBannerView.loadNativeAd()
        }
    }
    private val rewardCpcEventListener = object : RewardCpcBannerView.CpcListener {

        // The CPC height is the base reward height, plus 180 px when the reported height exceeds
        // 50. For example, with a base of 100 and a reported height of 250, cpcHeight is 280. The
        // native target is cpcHeight plus the vertical margin plus the native height, and
        // animateHeight adds the margin once more.
        override fun onAttach(width: Int, height: Int) {
            val cpcHeight = context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_reward_banner_height).plus(
                    when (height <= 50) {
                        true -> 0
                        else -> (180)
                    }
                )
            val targetHeight = cpcHeight.plus(context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_vertical_margin)).plus(
                context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_native_banner_height)
            )

            animateHeight(binding.avtCpCbmlReardCpcBanner, cpcHeight)
            animateHeight(binding.avtCpCbmlNativeBanner, targetHeight)
            this@MediationBannerView.refreshOffset()
        }

        override fun onLoaded(adView: ViewGroup) {
            LogTracer.i { "$NAME -> RewardCpcBannerView.CpcListener -> onLoaded()" }
            this@MediationBannerView.showGuideMessage()
        }

        // A failed CPC load still refreshes the offsets and shows the guide message.
        override fun onLoadedError() {
            LogTracer.i { "$NAME -> RewardCpcBannerView.CpcListener -> onLoadedError()" }
            this@MediationBannerView.refreshOffset()
            this@MediationBannerView.showGuideMessage()
        }

        override fun onResume() = Unit

        override fun onRefreshOffset() {
            LogTracer.i { "$NAME -> RewardCpcBannerView.CpcListener -> onRefreshOffset()" }
            this@MediationBannerView.refreshOffset()
        }

        override fun onRewarded() {
            LogTracer.i { "$NAME -> RewardCpcBannerView.CpcListener -> onRewarded()" }
        }
    }

    private fun loadRewardCPC() {
        // The progress bar is shown first; when the banner is not shown, dismissNativeAD hides it
        // again.
        binding.avtCpCbmlMidiationBannerProgressbar.toVisible(true)
        if (!this.isShow) {
            this.dismissNativeAD()
            LogTracer.i { "$NAME -> loadRewardCPC -> MediationBannerView isNotShow" }
            return
        }
        // The callback is assigned before the request so this request's callbacks reach this view.
        binding.avtCpCbmlReardCpcBanner.callback = this.rewardCpcEventListener
        binding.avtCpCbmlReardCpcBanner.requestAD()
    }

    private fun loadNativeAd() {
        // Clears and collapses any previous native ad before a new request; with an empty native
        // unit ID the banner stays collapsed.
        this.dismissNativeAD()
        if (!this.isShow) {
            LogTracer.i { "$NAME -> loadNativeAD -> MediationBannerView isNotShow" }
            return
        }
        if (AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID.isNotEmpty()) {
            binding.avtCpCbmlNativeBanner.setEventListener(nativeBannerEventListener)
            binding.avtCpCbmlNativeBanner.requestAD()
        }
    }

    /**
     * Reapplies the stored offset after size changes so the containers stay anchored to the
     * bottom.
     */
    private fun refreshOffset() {
        this.invalidate()
        this.updateOffset(this.innerOffset)
    }

    private fun showRewardCPC() {
        if (!this.isShow) {
            LogTracer.i { "$NAME -> showRewardCPC -> MediationBannerView isNotShow" }
            return
        }
        // Returns the CPC container to its base reward height before a new load resizes it.
        val height = context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_reward_banner_height)
        animateHeight(binding.avtCpCbmlReardCpcBanner, height)
        this.refreshOffset()
    }

    private fun showNativeAD() {
        if (!this.isShow) {
            LogTracer.i { "$NAME -> showNativeAD -> MediationBannerView isNotShow" }
            this@MediationBannerView.dismissNativeAD()
            return
        }
        binding.avtCpCbmlNativeBanner.toVisible(true)
        binding.avtCpCbmlMidiationBannerProgressbar.toVisible(false)
        // Native height is reward + margin + native, and animateHeight adds a second margin to
        // make reward + 2·margin + native.
        val height = context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_reward_banner_height).plus(
            context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_vertical_margin)
        ).plus(
            context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_native_banner_height)
        )
        animateHeight(binding.avtCpCbmlNativeBanner, height)
    }

    private fun dismissNativeAD() {
        binding.avtCpCbmlMidiationBannerProgressbar.toVisible(false)
        binding.avtCpCbmlNativeBanner.toVisible(false)
        binding.avtCpCbmlNativeBanner.release()
        // A height of 0 skips the margin addition, so the banner collapses fully.
        animateHeight(binding.avtCpCbmlNativeBanner, 0)
    }

    /**
     * A nonzero height gets the vertical margin added, so with a 100 px height and an 8 px margin
     * the target is 108. The animation runs through the Activity's UI thread, or through a
     * main-looper handler when the context is not an Activity.
     */
    private fun animateHeight(target: View, height: Int, duration: Long = 200L) {
        LogTracer.i { "$NAME -> animateHeight -> ${this.isShow} "}
        if (!this.isShow) return
        val targetHeight = if (height == 0) 0 else height.plus(
            context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_vertical_margin)
        )
        if (context is Activity) {
            (context as Activity).runOnUiThread {
                AnimationExtension.run { target.animationHeight(targetHeight = targetHeight,
                    duration = duration
                ) }
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                AnimationExtension.run { target.animationHeight(targetHeight = targetHeight,
                    duration = duration
                ) }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    internal fun showGuideMessage() {
        if (!this.isShow) {
            LogTracer.i { "$NAME -> showGuideMessage -> MediationBannerView isNotShow" }
            return
        }
        val board = AppDataStore.DashBoard
        if (board.useGuideMessage) {
            binding.avtCpCbrlTvGuideMessage.toVisible(true)
            binding.avtCpCbrlTvGuideMessage.text = board.guideMessage
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            binding.avtCpCbrlLyGuideMesage.setCardBackgroundColor(Color.parseColor(board.guideMessageBgColor))
            binding.avtCpCbrlTvGuideMessage.setTextColor(Color.parseColor(board.guideMessageTextColor))
            // Target height is the reward height plus the guide message height; animateHeight then
            // adds the margin.
            val height = context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_reward_banner_height).plus(
                context.resources.getDimensionPixelSize(R.dimen.avt_cp_dimen_midiation_guide_message_height)
            )
            // Selection is set 800 ms later and only if the text is non-empty, so a
            // dismissGuideMessage in between leaves it unselected.
            Handler(Looper.getMainLooper()).postDelayed({
                if (binding.avtCpCbrlTvGuideMessage.text.isNotEmpty()) {
                    binding.avtCpCbrlTvGuideMessage.isSelected = true
                }
            }, 800)
            animateHeight(binding.avtCpCbrlTvGuideMessage, height)

        } else {
            binding.avtCpCbrlTvGuideMessage.toVisible(false)
        }

    }

    private fun dismissGuideMessage() {
        LogTracer.i { "$NAME -> dismissGuideMessage"}
        binding.avtCpCbrlTvGuideMessage.toVisible(false)
        // Clearing the text also makes the pending delayed selection check a no-op.
        binding.avtCpCbrlTvGuideMessage.text = ""
        binding.avtCpCbrlTvGuideMessage.isSelected = false
        animateHeight(binding.avtCpCbrlTvGuideMessage, 0)
    }

    fun updateOffset(slideOffset: Float) {
        // Ignored while inspecting or before login is verified, and innerOffset is left unchanged
        // in that case.
        if (ZenrovelSDK.inspecting.not() && ZenrovelSDK.isLoginVerify) {
            this.innerOffset = slideOffset
            // A slideOffset of -1 gives 0 (hidden below), -0.5 gives half of each container
            // showing, and 0 gives 1 (fully raised).
            val offset = 1f.plus(slideOffset)
            this.changeViewOffset(binding.avtCpCbmlLyCpcBanner, offset)
            this.changeViewOffset(binding.avtCpCbrlLyGuideMesage, offset)
            this.changeViewOffset(binding.avtCpCbrlLyNativeBanner, offset)
        }
    }

    private fun changeViewOffset(view: View, offset: Float) {
        // For example, a frame height of 600, a measured height of 200 and an offset of 0.5 give y
        // = 500, so the top half of the container shows above the bottom edge.
        view.y = this@MediationBannerView.height.toFloat().minus(view.measuredHeight.times(offset))
        view.toVisible(true)
    }

    companion object {
        /**
         * Prefix used in every log line from this view.
         */
        const val NAME = "MediationBannerView"
    }
}
