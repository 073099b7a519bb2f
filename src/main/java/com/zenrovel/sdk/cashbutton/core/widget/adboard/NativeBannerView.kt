/*
 * A frame-layout banner that loads one native ad, binds it into its inflated layout, and reports
 * load, error and reward outcomes to the one listener given to setEventListener. requestAD passes
 * through a chain of guards (the SDK is in use, the ad is not already loaded or loading, and the
 * account is verified) before starting the SDK load. onAdLoaded keeps an ad only if it offers a
 * reward, then sets isLoaded, notifies the listener and binds the views. release marks the view so
 * a late-arriving ad is dropped, and a later requestAD clears that mark. The listener should be
 * set before requestAD, because events sent while it is null are lost.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.setStrokePointIcon
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerNativeAdBinding
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.presentation.nativead.BuzzAdNative
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdRequest
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

class NativeBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentBannerNativeAdBinding>(context = context, attrs = attrs),
    AdvertiseLoader,
    View.OnClickListener {

    companion object {
        /**
         * Prefix for every log line written by this view.
         */
        const val NAME = "BuzzAD#NativeBannerView"
    }

    /**
     * Set only when an ad that offers a reward arrives, and cleared by release, a binding error or
     * a reward. While it is true, requestAD returns early, so the view holds at most one bound ad
     * at a time.
     */
    var isLoaded = false
    /**
     * Set just before loadAd and cleared in both SDK callbacks, so overlapping requests are
     * ignored.
     */
    var isLoading = false
    private var isReleased = false
    /**
     * One request object, built once and reused for every loadAd call.
     */
    private val loader = NativeAdRequest.Builder().build()
    /**
     * Stays null until setEventListener is called; every notification uses a null-safe call.
     */
    private var buzzNativeAdEvent: ZenviTecHelper.IBuzzNativeAdEvent? = null

    enum class LoadType { DASH_BOARD, MAIN }

    /**
     * MAIN skips the dashboard-banner condition in isVerified.
     */
    var loadType = LoadType.DASH_BOARD

    /**
     * Installs a pass-through listener that clears isLoaded before forwarding an error or a
     * reward, so the next requestAD can fetch a fresh ad.
     */
    private fun bindNativeAd(nativeAd: NativeAd) {
        // An ad that arrives after release() is dropped in onAdLoaded; this only skips binding
        // while isLoaded is false.
        if (!this@NativeBannerView.isLoaded) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isReleased" }
            return
        }

        binding.ivRewardIcon.setFillPointIcon(R.color.avt_theme_FFFFFF, R.color.avt_theme_2196f3)
        binding.ivError.setStrokePointIcon(R.color.avt_theme_2196f3)

        // Both "more" views share onClick, which opens the feed tab.
        binding.avtCpCbnlIvMore.setOnClickListener(this)
        binding.avtCpCbnlTvMore.setOnClickListener(this)

        // view bind
        this.viewBind(context, nativeAd, object : ZenviTecHelper.IBuzzNativeAdEvent {
            // viewBind as shown calls only onLoadError and onRewarded on this wrapper.
            override fun onAdLoaded() {
                this@NativeBannerView.buzzNativeAdEvent?.onAdLoaded()
            }

            override fun onLoadError() {
                this@NativeBannerView.isLoaded = false
                this@NativeBannerView.buzzNativeAdEvent?.onLoadError()
            }

            override fun onRewarded() {
                this@NativeBannerView.isLoaded = false
                this@NativeBannerView.buzzNativeAdEvent?.onRewarded()
            }
        })
    }

    /**
     * Age verification is always required. With MAIN and ageVerified true, the result is true
     * whatever the dashboard condition is; with DASH_BOARD, that condition must also hold.
     */
    private fun isVerified(): Boolean {
        return (loadType == LoadType.MAIN || PrefRepository.Account.isConditionToSeeTheDashBoardBanner) && PrefRepository.Account.ageVerified
    }

    @SuppressLint("RestrictedApi")
    private fun viewBind(
        context: Context,
        nativeAd: NativeAd,
        buzzNativeAdEvent: ZenviTecHelper.IBuzzNativeAdEvent?
    ) {
        try {
            // Declared var because one specific label is swapped below.
            var rewardTypeTitle = nativeAd.ad.callToAction
            val reward = nativeAd.ad.reward
            val participated = nativeAd.isParticipated

            // ctaString
            binding.avtCpCbnlTvRewardTypeTitle.text = if (rewardTypeTitle.isNullOrEmpty()) {
                "보기"
            } else {
                if (rewardTypeTitle == "더보기") {
                    rewardTypeTitle = "자세히보기"
                }
                rewardTypeTitle
            }

            // A reward of 0, or an ad already participated in, hides all three reward views; the
            // text is still set either way.
            val visibleReward = reward > 0 && !participated
            // reward
            binding.avtCpCbnlTvReward.toVisible(visibleReward)
            binding.avtCpCbnlLyReward.toVisible(visibleReward)
            binding.avtCpCbnlLineReward.toVisible(visibleReward)
            binding.avtCpCbnlTvReward.text = ZenviTecHelper.getRewardExchangeCashToString(reward)


            // native ad
            binding.avtCpCbnlMedia.autoPlayEnabled = false
            // The binder fills the title, description, icon, call-to-action and media views from
            // the ad.
            NativeAdViewBinder.Builder(binding.avtCpCbnaLyNative, binding.avtCpCbnlMedia)
                .titleTextView(binding.avtCpCbnlTvTitle)
                .descriptionTextView(binding.avtCpCbnlTvDescription)
                .iconImageView(binding.avtCpCbnlIvIcon)
                .ctaView(binding.avtCpCbnlCta).build().bind(nativeAd)


            // reward event
            nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
                // blocks repeated toasts until the shown one has finished
                var isParticipatedToastView = true
                // Impression, click and reward-request events are received but ignored.
                override fun onImpressed(nativeAd: NativeAd) {
                }

                override fun onClicked(nativeAd: NativeAd) {
                }

                override fun onRewardRequested(nativeAd: NativeAd) {

                }

                // Forwards through the wrapper, which clears isLoaded, and then hides only the
                // reward layout.
                override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                    buzzNativeAdEvent?.onRewarded()
                    binding.avtCpCbnlLyReward.toVisible(false)
                }

                override fun onParticipated(nativeAd: NativeAd) {
                    LogTracer.i {
                        "$NAME -> viewbind -> onParticipated -> isParticipatedToastView: $isParticipatedToastView "
                    }

                    // The flag is false while a toast is showing and is restored by the toast's
                    // completion callback, so repeated participation events show one toast at a
                    // time.
                    if (isParticipatedToastView) {
                        isParticipatedToastView = false
                        context.showToast(R.string.zenrovel_string_reward_feed_request_complete_message, 0) {
                            isParticipatedToastView = true
                        }
                    }

                }
            })
        } catch (e: Exception) {
            // Any exception during binding is reported as a load error; through the wrapper this
            // also clears isLoaded.
            buzzNativeAdEvent?.onLoadError()
            e.printStackTrace()
        }
    }

    /**
     * Only the two "more" views react. The view's context must be an Activity, because the cast is
     * unchecked.
     */
    override fun onClick(view: View?) {
        val isMoreClick =
            (view?.id == binding.avtCpCbnlIvMore.id || view?.id == binding.avtCpCbnlTvMore.id)
        if (isMoreClick) {
            AvtDashBoardMainActivity.start(
                (this.context as Activity),
                parcel = MainParcel(BottomTabMenuType.FEED),
                false
            )
        }
    }

    /**
     * onPause and onResume only log and leave the ad untouched.
     */
    override fun onPause() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> onPause()" }
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> onResume()" }
    }

    /**
     * Does not cancel an in-flight load; that load still clears isLoading when it returns, and
     * then its ad is discarded.
     */
    override fun release() {
        LogTracer.i { "$NAME -> zenvitec_benefit -> release()" }
        this.isLoaded = false
        this.isReleased = true
    }

    override fun requestAD() {
        LogTracer.i {
            "$NAME -> zenvitec_benefit -> requestAD -> $loadType -> ${AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID} // ${PrefRepository.Account.userGroupName} isLoaded : $isLoaded"
        }
        // The helper is initialized on every call, before isUse is read.
        ZenviTecHelper.init(context)
        if (!ZenviTecHelper.isUse) {
            LogTracer.i { "$NAME -> !ZenviTecBenefitHelper.isUse" }
            return
        }

        // Cleared before the other guards, so a released view can load again.
        this.isReleased = false
        if (this.isLoaded) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isLoaded" }
            return
        }

        if (this.isLoading) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> isLoading" }
            return
        }

        // An unverified account is reported as a load error without contacting the SDK.
        if (!this.isVerified()) {
            LogTracer.i { "$NAME -> zenvitec_benefit -> !isVerified" }
            this.buzzNativeAdEvent?.onLoadError()
            return
        }

        if (this.isVerified()) {
            this.isLoading = true
            // A new loader is created for each request, using the configured native unit ID.
            BuzzAdNative(AppConstants.Setting.Advertise.network.zenvitec.nativeUnitID).loadAd(
                loader,
                object : BuzzAdNative.AdLoadListener {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        this@NativeBannerView.isLoading = false
                        if (this@NativeBannerView.isReleased) {
                            LogTracer.i { "$NAME -> zenvitec_benefit -> isReleased" }
                            return
                        }
                        // An ad whose availableReward is 0 is treated as a load error rather than
                        // shown.
                        if (nativeAd.availableReward > 0) {
                            // isLoaded must be set before bindNativeAd runs, or bindNativeAd
                            // returns without binding.
                            this@NativeBannerView.isLoaded = true
                            this@NativeBannerView.buzzNativeAdEvent?.onAdLoaded()
                            bindNativeAd(nativeAd)
                        } else {
                            this@NativeBannerView.isLoaded = false
                            this@NativeBannerView.buzzNativeAdEvent?.onLoadError()
                        }
                    }

                    // On failure, both flags are cleared so the next requestAD can retry.
                    override fun onLoadFailed(error: AdError) {
                        LogTracer.i { "$NAME -> benefit -> load -> onLoadError { message: ${error.message} }" }
                        this@NativeBannerView.isLoaded = false
                        this@NativeBannerView.isLoading = false
                        this@NativeBannerView.buzzNativeAdEvent?.onLoadError()
                    }
                })
        }
    }

    /**
     * Replaces any earlier listener, so only one receives events.
     */
    fun setEventListener(event: ZenviTecHelper.IBuzzNativeAdEvent) {
        buzzNativeAdEvent = event
    }
}
