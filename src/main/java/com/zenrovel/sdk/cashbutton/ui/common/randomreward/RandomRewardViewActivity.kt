/*
 * Shows a landing page in a WebView and pays a reward once the user has stayed on it for a
 * countdown. start() puts a Parcel into the intent, and onCreate reads and checks it before
 * loading the URL. When the first page finishes loading, RandomRewardWebClient scales in the
 * progress group and calls animateProgress, which runs a CountDownTimer. When the timer finishes,
 * the progress UI is swapped for a close button and requestReward sends the click ID. The
 * isTimeTicking and isRewardReqeusted flags keep the countdown and the request from running twice,
 * and finish and onDestroy both cancel the timer and tear down the WebView.
 */
package com.zenrovel.sdk.cashbutton.ui.common.randomreward

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyQuantumBitViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import kotlinx.parcelize.Parcelize
import java.net.URISyntaxException

internal class RandomRewardViewActivity : AppBaseActivity<AvtcbLyQuantumBitViewActivityBinding>() {

    internal companion object {
        const val TAG = "RandomReward#ViewActivity"
        const val CODE = "00000"

        /**
         * Opens the screen with the parcel stored under Parcel.NAME and FLAG_ACTIVITY_CLEAR_TOP,
         * with no transition, and passes close on to the start extension.
         */
        fun start(activity: Activity, parcel: Parcel, close: Boolean = false) {
            val intent = Intent(activity, RandomRewardViewActivity::class.java).apply {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra(Parcel.NAME, parcel)
            }
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }

    /**
     * Set once, on the first onPageFinished, and never reset, so redirects or later page loads do
     * not restart the countdown.
     */
    private var isTimeTicking = false
    /**
     * The timer ticks every 100 ms, so the progress bar moves in small steps rather than once a
     * second.
     */
    private val countDownInterval = 100L
    private var countDownTimer: CountDownTimer? = null
    /**
     * This is computed on each read, so it picks up limitSeconds from the parcel; the default of 7
     * gives 7000 ms.
     */
    private val millisInFuture: Long
        get() = (limitSeconds * 1000L)

    /**
     * Set to true by requestReward and back to false by loadUrl and finish; the timer's onFinish
     * checks it so the reward is requested only once per load.
     */
    private var isRewardReqeusted: Boolean = false
    private var limitSeconds: Int = 7
    private var clickID: String = ""
    private var landingUrl: String = ""

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpQbvHeader.actionBack {
            finish()
        }
        binding.avtCpQbvTvBubble.text = getString(R.string.zenrovel_string_quantum_bit_tips).inAppPointName

        // If the extra is missing, or either landingUrl or clickID is empty, an error snackbar is
        // shown and the screen finishes; errorType is only logged.
        extraParcel<Parcel>(Parcel.NAME)?.let {
            if (it.isNotEmpty) {
                clickID = it.clickID
                landingUrl = it.landingUrl
                limitSeconds = it.limitSeconds
                LogTracer.i { "$TAG -> extraParcel -> clickID : $clickID landingUrl : $landingUrl" }

                this.loadUrl(it.landingUrl)
            } else {
                onFailureFinish(1)
            }
        } ?: onFailureFinish(1)
    }

    /**
     * The loading dialog shown here is dismissed in onPageFinished. The clients are set before
     * loading so that the first page's finish is seen and can start the countdown.
     */
    private fun loadUrl(url: String) {
        isRewardReqeusted = false
        this.isRewardReqeusted = false

        loadingDialog.show()
        binding.avtCpQbvWvView.apply {
            this.setWebViewClient(RandomRewardWebClient())
            this.setWebChromeClient(RandomRewardWebChromeClient())
            this.loadUrl(url)
        }
    }

    /**
     * The progress bar runs from 0 to millisInFuture, so it and the timer share one scale in
     * milliseconds.
     */
    internal fun animateProgress() {
        this.showBubbleTips()

        binding.avtCpQbvRewardProgress.apply {
            this.progressMin = 0f
            this.progressMax = millisInFuture.toFloat()
        }

        this.countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Example with limitSeconds 7 and 4350 ms left: progress is 7000 - 4350 =
                    // 2650, and the label shows 4350 / 1000 + 1 = 5.
                    val progress = millisInFuture - millisUntilFinished
                    val remained = (millisUntilFinished.div(1000)).toInt() + 1
                    binding.avtCpQbvRewardProgress.updateSmoothProgressValue(progress)
                    binding.avtCpQbvTvRewardTimeText.text = remained.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // When the countdown ends, the label shows 0. After the progress group fades out, the
            // close button fades in, the bubble fades out, and only then does the close button get
            // its click handler.
            override fun onFinish() {
                try {
                    binding.avtCpQbvTvRewardTimeText.text = "0"
                    binding.avtCpQbvLyRewardProgressAnimationGroup.let { self ->
                        AnimationExtension.run { self.fadeOut(callback = object : AnimationEventCallback() {
                            override fun onAnimationEnd(animation: Animation?) {
                                self.toVisible(false)

                                binding.avtCpQbvIvPageClose.apply {
                                    AnimationExtension.run { this@apply.fadeIn() }
                                }

                                binding.avtCpQbvLyBubbleTips.apply {
                                    AnimationExtension.run { this@apply.fadeOut(callback = object : AnimationEventCallback() {
                                        override fun onAnimationEnd(animation: Animation?) {
                                            this@apply.toVisible(false)
                                            super.onAnimationEnd(animation)
                                        }
                                    }) }
                                }

                                binding.avtCpQbvIvPageClose.setOnClickListener {
                                    finish()
                                }
                            }
                        }) }
                    }
                    // This guard stops a second reward request while one for this load has already
                    // been sent.
                    if (!isRewardReqeusted) {
                        requestReward()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    /**
     * The screen finishes only once the snackbar's callback runs, so the error message stays
     * visible first.
     */
    private fun onFailureFinish(errorType: Int) {
        LogTracer.e { "$TAG -> onFailureFinish($errorType)" }
        this.showSnackBar(R.string.zenrovel_string_message_error_common) {
            finish()
        }
    }

    /**
     * Back first steps back through the WebView's history and leaves the screen only when there is
     * no page to return to.
     */
    override fun onBackPressed() {
        if (binding.avtCpQbvWvView.canGoBack()) {
            binding.avtCpQbvWvView.goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * The WebView is blanked, its cache cleared and the view destroyed before super.finish.
     * Cancelling the timer means onFinish cannot fire later and request a reward after the user
     * has left. Each part has its own try, so the timer is still cancelled if the WebView teardown
     * throws.
     */
    override fun finish() {
        try {
            this.isRewardReqeusted = false

            binding.avtCpQbvWvView.apply {
                loadUrl("about:blank")
                clearCache(true)
                removeAllViews()
                destroy()
            }
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> finish -> e:${e.message}" }
        }

        try {
            this.countDownTimer?.cancel()
            this.countDownTimer = null
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> finish -> e:${e.message}" }
        }
        super.finish()
    }

    /**
     * This repeats the cleanup for the case where the activity is destroyed without finish. The
     * timer is null-safe here because finish may already have cleared it.
     */
    override fun onDestroy() {
        try {
            this.countDownTimer?.cancel()
            this.countDownTimer = null
            binding.avtCpQbvWvView.destroy()
        } catch (e: Exception) {
            LogTracer.e { "$TAG -> onDestroy -> e:${e.message}" }
        }
        super.onDestroy()
    }

    /**
     * The flag is set before the network call and is not cleared on failure, so a failed request
     * is not retried on this load. On success, a snackbar is shown and the cash data is
     * synchronized.
     */
    private fun requestReward() {
        this.isRewardReqeusted = true
        LogTracer.i { "$TAG -> requestReward" }

        ApiAdvertising.putRandomReward(
            clickID = clickID,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$TAG -> requestReward -> onFailure : ${failure.toMessage}" }
                    failure.showToast(this@RandomRewardViewActivity)
                }

                override fun onSuccess(success: ResVoid) {
                    this@RandomRewardViewActivity.showSnackBar(R.string.zenrovel_string_reward_cpc_complete_message)
                    AppDataStore.Cash.synchronization()
                }
            }
        )
    }

    /**
     * Alpha is set to 0 before the bubble is made visible, so it does not flash at full opacity.
     * After a 250 ms delay it then fades in over 250 ms while scaling 0.8 to 1.2 to 1 with an
     * overshoot.
     */
    private fun showBubbleTips() {
        binding.avtCpQbvLyBubbleTips.apply {
            this.alpha = 0f
            this.toVisible(true)
        }

        val fadeAnimator = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "alpha", 0f, 1f)
        val scaleAnimatorX = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "scaleX", 0.8f, 1.2f, 1f)
        val scaleAnimatorY = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "scaleY", 0.8f, 1.2f, 1f)

        AnimatorSet().apply {
            this.duration = 250L
            this.startDelay = 250L
            this.interpolator = OvershootInterpolator()
            this.playTogether(fadeAnimator, scaleAnimatorX, scaleAnimatorY)
            this.start()
        }

    }

    /**
     * This is the intent extra that carries the page to show, the click ID to reward, and the
     * countdown length in seconds, which defaults to 7.
     */
    @Parcelize
    data class Parcel(
        val landingUrl: String,
        val clickID: String,
        val limitSeconds: Int = 7
    ) : Parcelable {
        companion object {
            internal const val NAME = "parcel:random_reward"
        }

        /**
         * Only the two strings are checked; a limitSeconds of 0 gives a 0 ms timer, whose onFinish
         * runs at once.
         */
        val isNotEmpty: Boolean
            get() {
                return this.landingUrl.isNotEmpty() && this.clickID.isNotEmpty()
            }
    }

    inner class RandomRewardWebClient : WebViewClient() {
        /**
         * This may run for every page or redirect, but only the first call starts the countdown,
         * and it does so after the scale-in animation ends.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            LogTracer.i { "$TAG -> RandomRewardWebClient -> shouldOverrideUrlLoading : onPageFinished -> $url" }
            loadingDialog.dismiss()

            if (!isTimeTicking) {
                isTimeTicking = true

                binding.avtCpQbvLyRewardProgressAnimationGroup.let { self ->
                    AnimationExtension.run { self.scaleIn() {
                        animateProgress()
                    } }
                }
            }

            super.onPageFinished(view, url)
        }

        /**
         * This only logs each resource URL and returns the default response, so loading is
         * unchanged.
         */
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            val url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                request?.url.toString()
            } else {
                view?.url.toString()
            }
            LogTracer.i { "$TAG -> RandomRewardWebClient -> shouldOverrideUrlLoading : shouldInterceptRequest -> $url" }
            return super.shouldInterceptRequest(view, request)
        }

        /**
         * Any URL starting with "http" (which includes "https") goes to the default handling and
         * loads in the WebView. An empty URL or a null view returns false. Every other scheme is
         * handed to the system and returns true, so the WebView never tries to load it itself,
         * even when launching fails.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogTracer.i { "$TAG -> RandomRewardWebClient -> shouldOverrideUrlLoading : ${request?.url}" }
                request?.url.toString()
            } else {
                LogTracer.i { "$TAG -> RandomRewardWebClient -> shouldOverrideUrlLoading : ${view?.url}" }
                view?.url.toString()
            }
            if (url.isNotEmpty() && view != null) {
                if (url.startsWith("https") || url.startsWith("http")) {
                    LogTracer.i { "$TAG -> RandomRewardWebClient -> startWith -> https" }
                    return super.shouldOverrideUrlLoading(view, request)
                }
                if (url.startsWith("intent://")) {
                    LogTracer.i { "$TAG -> RandomRewardWebClient -> startWith -> intent" }
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        // Clearing component and selector means the parsed intent cannot name an
                        // explicit target class, so it resolves only through its action, data and
                        // package.
                        intent.component = null
                        intent.selector = null
                        val info = intent.`package`?.let { packageManager.getLaunchIntentForPackage(it) }
                        // If the package has a launch intent, or the intent names no package, the
                        // intent is started; if the package is named but has no launch intent, its
                        // store details page is opened instead.
                        if (info != null || intent.`package` == null) {
                            startActivity(intent)
                        } else {
                            val downIntent = Intent(Intent.ACTION_VIEW)
                            downIntent.data = Uri.parse("market://details?id=${intent.`package`}")
                            startActivity(downIntent)
                        }
                    } catch (e: Exception) {
                    }
                    return true
                }
                if (url.startsWith("market://")) {
                    LogTracer.i { "$TAG -> RandomRewardWebClient -> startWith -> market" }
                    try {
                        // Parse errors and a missing store app are both caught, so a market link
                        // that cannot open does nothing.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        if (intent != null) {
                            startActivity(intent)
                        }
                    } catch (e: URISyntaxException) {
                    } catch (e: ActivityNotFoundException) {
                    }
                    return true
                }
                LogTracer.i { "$TAG -> RandomRewardWebClient -> startWith -> etc.." }
                try {
                    // This uses the same launch-or-store logic as intent links, for any other
                    // scheme.
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.component = null
                    intent.selector = null
                    val info = intent.`package`?.let { packageManager.getLaunchIntentForPackage(it) }
                    if (info != null || intent.`package` == null) {
                        startActivity(intent)
                    } else {
                        val downIntent = Intent(Intent.ACTION_VIEW)
                        downIntent.data = Uri.parse("market://details?id=${intent.`package`}")
                        startActivity(downIntent)
                    }
                    return true
                } catch (e: Exception) {
                    LogTracer.i { "$TAG -> RandomRewardWebClient -> startWith -> etc.. error -> ${e.message}" }
                }

                return true
            }
            return false
        }

    }

    /**
     * This only forwards progress changes to the default implementation.
     */
    inner class RandomRewardWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }
    }
}
