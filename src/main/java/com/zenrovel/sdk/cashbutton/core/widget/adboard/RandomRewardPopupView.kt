/*
 * Shows a random-reward ad popup, but only after a chain of preference and helper checks passes.
 * The ad is fetched by device ad ID and shown either as HTML in a WebView or as an image. Tapping
 * the ad posts a participate request and then opens RandomRewardViewActivity. `request` must run
 * first, because it fills `activity`, `deviceAdID` and `advertiseID`, which participation reads.
 * Showing and dismissing only push a 0→1 or 1→0 ratio into `animationCallback`. Showing and
 * snoozing store timestamps in PrefRepository, and those timestamps gate later `request` calls.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.BounceInterpolator
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenrovel.sdk.cashbutton.core.common.BatteryOptimizationPopupHelper
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRandomReward
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResRandomRewardParticipate
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.fadeIn
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentRandomRewardPopupBinding
import com.zenrovel.sdk.cashbutton.ui.common.randomreward.RandomRewardViewActivity
import com.bumptech.glide.Glide

import org.joda.time.DateTime

/**
 * Needed because JavaScript is enabled on the ad WebView in `init`.
 */
@SuppressLint("SetJavaScriptEnabled")
internal class RandomRewardPopupView(context: Context, attrs: AttributeSet? = null) : BaseFrameLayout<AvtcbLyComponentRandomRewardPopupBinding>(context, attrs) {
    val NAME = "RandomReward#PopupView"

    var activity: Activity? = null
    /**
     * Defaults to 7 and is overwritten by the server's limitSeconds on each successful fetch; it
     * is passed on to the reward activity.
     */
    var litmitSeconds: Int = 7
    /**
     * Both IDs stay empty until `request` succeeds, and `requestParticipate` sends them as they
     * are.
     */
    var deviceAdID: String = ""
    var advertiseID: String = ""

    init {
        binding.avtcbCrrWbAdview.settings.javaScriptEnabled = true
        // Every navigation the ad page attempts is intercepted; returning true keeps the WebView
        // from loading it, and the URL becomes the landing URL for participation.
        binding.avtcbCrrWbAdview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                LogTracer.i { "$NAME -> shouldOverrideUrlLoading -> ${url}" }
                this@RandomRewardPopupView.requestParticipate(url)
                return true
            }
        }
        // The image path passes no URL, so the server's landing URL is used.
        binding.avtcbCrrIvAdview.setOnClickListener {
            this.requestParticipate()
        }
        binding.avtcbCrrBtClose.setOnClickListener {
            this.dismiss()
        }
        binding.avtcbCrrBtSnooze.setOnClickListener {
            this.snoozeDismiss()
        }
    }

    /**
     * Receives the animation ratio from 0 to 1; the default does nothing, so the popup only moves
     * if the host sets this.
     */
    var animationCallback: (ratio: Float) -> Unit = {}
    /**
     * Set by `showAnimate` and cleared by `dismiss`, so the close animation runs once per show.
     */
    var isLoaded = false

    /**
     * On failure a toast is shown and the popup closes. On success, nothing is started when
     * `activity` is null.
     */
    private fun requestParticipate(landingUrl: String = "") {
        ApiAdvertising.postRandomRewardParticipate(deviceAdID, advertiseID, object : IEnvelopeCallback<ResRandomRewardParticipate> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "$NAME -> request() -> onFailure -> ${failure.rawValue} " }
                failure.showToast(context)
                this@RandomRewardPopupView.dismiss()
            }

            override fun onSuccess(success: ResRandomRewardParticipate) {
                // A WebView URL "a" wins over the server's "b". An image tap passes "", so "b" is
                // used. If both are empty, the activity gets "".
                val _landingUrl = when {
                    landingUrl.isNotEmpty() -> landingUrl
                    success.landingUrl.isNotEmpty() -> success.landingUrl
                    else -> ""
                }
                this@RandomRewardPopupView.activity?.let { activity ->
                    val parcel = RandomRewardViewActivity.Parcel(
                        _landingUrl,
                        success.clickID,
                        this@RandomRewardPopupView.litmitSeconds
                    )
                    RandomRewardViewActivity.start(activity, parcel)
                }
            }
        })
    }

    internal fun showAnimate(displayInterval: Int) {
        this.isLoaded = true
        // Stores an absolute time, for example now plus 30 minutes for displayInterval 30. It is
        // stored when the popup is shown, not when the interval is checked.
        PrefRepository.RandomReward.displayInterval = DateTime().plusMinutes(displayInterval).millis
        ValueAnimator.ofFloat(0f, 1f)
            .setDuration(300L)
            .apply {
                addUpdateListener {
                    val ratio = it.animatedValue as Float
                    animationCallback.invoke(ratio)
                    // The final animation frame delivers exactly the end value 1f, so this runs
                    // once, 200 ms before the description fades in.
                    if (ratio == 1f) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            binding.avtcbLyCrrDescription.fadeIn(
                                duration = 800,
                                interpolator = BounceInterpolator()
                            )
                        }, 200)
                    }
                }
            }
            .run {
                // A one-animator set is used so the ease-in-out interpolator applies.
                AnimatorSet().apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    play(this@run)
                }.start()
            }
    }

    private fun snoozeDismiss() {
        // Snoozes for 72 hours from now, which `isSnoozed` checks in `request`.
        PrefRepository.RandomReward.snoozeDate = DateTime().plusHours(72).millis
        dismiss()
    }

    fun dismiss() {
        // Returns early if the popup is not shown, so repeated calls, such as the participate
        // failure after a close, do nothing.
        if (!this.isLoaded) return
        this.isLoaded = false
        // Only the ratio is reversed; the description view is not faded back out.
        ValueAnimator.ofFloat(1f, 0f)
            .setDuration(300L)
            .apply {
                addUpdateListener {
                    val ratio = it.animatedValue as Float
                    animationCallback.invoke(ratio)
                }
            }.run {
                AnimatorSet().apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    play(this@run)
                }.start()
            }
    }

    /**
     * The gates run in order, and the first one that matches logs its reason and returns before
     * any network call.
     */
    fun request(activity: Activity) {
        LogTracer.i { "$NAME -> ${TutorialHelper.hasTutorial} // ${BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)}" }
        if (!PrefRepository.Account.ageVerified) {
            LogTracer.i { "$NAME -> !PrefRepository.Account.ageVerified" }
            return
        }
        if (TutorialHelper.hasTutorial) {
            LogTracer.i { "$NAME -> TutorialHelper.hasTutorial" }
            return
        }
        if (BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)) {
            LogTracer.i { "$NAME -> BatteryOptimizationPopupHelper.hasBatteryOptimizationPopup(context)" }
            return
        }
        if (PrefRepository.RandomReward.isSnoozed()) {
            LogTracer.i { "$NAME -> PrefRepository.RandomReward.isSnoozed" }
            return
        }
        if (!PrefRepository.RandomReward.isExpireDisplayInterval()) {
            LogTracer.i { "$NAME -> !PrefRepository.RandomReward.isExpireDisplayInterval" }
            return
        }
        // Stored before the asynchronous calls so that a later participate success can start the
        // activity.
        this.activity = activity
        PlatformDeviceManager.requestDeviceADID(activity) { deviceAdID ->
            this.deviceAdID = deviceAdID
            ApiAdvertising.getRandomReward(deviceAdID, object : IEnvelopeCallback<ResRandomReward> {
                // A failed fetch only logs, so the popup stays hidden and no interval is recorded.
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> request() -> onFailure -> ${failure.rawValue} " }
                }

                override fun onSuccess(success: ResRandomReward) {
                    // Both ad views are hidden first so that only the one chosen below becomes
                    // visible.
                    binding.avtcbCrrIvAdview.visibility = View.GONE
                    binding.avtcbCrrWbAdview.visibility = View.GONE
                    LogTracer.i { "$NAME -> request() -> onSuccess -> ${success.rawValue} " }
                    val script = success.script
                    val imageUrl = success.imageUrl
                    this@RandomRewardPopupView.advertiseID = success.advertiseID
                    this@RandomRewardPopupView.litmitSeconds = success.limitSeconds
                    // Script takes precedence over image. If both are empty, nothing is shown and
                    // `showAnimate` is not called, so the display interval is left unchanged.
                    if (script.isNotEmpty()) {
                        binding.avtcbCrrWbAdview.visibility = View.VISIBLE
                        // A null base URL loads the HTML without a page origin.
                        binding.avtcbCrrWbAdview.loadDataWithBaseURL(null, script, "text/html", "UTF-8", null)
                        this@RandomRewardPopupView.showAnimate(success.displayInterval)
                    } else if (imageUrl.isNotEmpty()) {
                        binding.avtcbCrrIvAdview.visibility = View.VISIBLE
                        Glide.with(context).load(imageUrl).into(binding.avtcbCrrIvAdview)
                        this@RandomRewardPopupView.showAnimate(success.displayInterval)
                    }
                }
            })
        }
    }

}
