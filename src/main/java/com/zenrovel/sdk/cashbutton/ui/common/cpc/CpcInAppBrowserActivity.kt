/*
 * Shows a pay-per-click landing page in a WebView and, when the reward is enabled, counts down a
 * delay while the page stays open before asking the server to credit the click. onCreate reads the
 * parcel sent by the companion start and loads the landing url. The WebViewClient marks the page
 * as reached once a request for exactly that url is intercepted, and onPageFinished then either
 * starts the countdown or closes the screen with an error snackbar. The countdown is a coroutine
 * collecting 100 ms ticks that adds time to currentTime, updates the widgets on the main thread
 * and calls the reward endpoint once; onPause cancels it, onResume restarts it, and currentTime
 * carries over between runs.
 */
package com.zenrovel.sdk.cashbutton.ui.common.cpc

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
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
import com.zenrovel.sdk.cashbutton.core.entity.parcel.CpcInAppBrowserParcel
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setGone
import com.zenrovel.sdk.cashbutton.core.extension.setVisible
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.toMessage
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCpcInAppBrowserActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

import java.net.URISyntaxException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CpcInAppBrowserActivity : AppBaseActivity<AvtcbLyCpcInAppBrowserActivityBinding>() {

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    /**
     * Filled from the parcel in onCreate; clickID is sent with the reward call, and landingUrl is
     * both the first page loaded and the url shouldInterceptRequest waits for.
     */
    private var clickID = ""
    private var landingUrl = ""
    private var reward = 0
    /**
     * Milliseconds: it is shown as whole seconds by multiplying by 0.001 and is compared with
     * currentTime, which grows by 100 per tick.
     */
    private var rewardDelay = 0L
    private var rewardAble = false

    private var job: Job? = null
    /**
     * Elapsed countdown in milliseconds; only the tick loop adds to it and nothing resets it, so a
     * pause and resume continues from the same point.
     */
    private var currentTime = 0L

    private val millisInFuture: Long
        get() = rewardDelay

    /**
     * Set by shouldInterceptRequest on a WebView worker thread and read by onPageFinished and the
     * tick loop.
     */
    private var requestCpcLandingPage = false
    private var isUrlLoaded = false
    private var isRewardRequested = false

    /**
     * Default chrome client; it is attached in loadUrl together with cpcWebClient.
     */
    private val cpcWebChromeClient = object : WebChromeClient() {}
    private val cpcWebClient = object : WebViewClient() {

        // Runs for every finished page, not only the landing page, so with the reward enabled each
        // later navigation scales the group in again and restarts the tick job through
        // animateProgress; currentTime is kept, so the countdown resumes rather than starting
        // over.
        override fun onPageFinished(view: WebView?, url: String?) {
            LogTracer.i { "$NAME -> cpcWebClient -> shouldOverrideUrlLoading : onPageFinished -> $url" }
            loadingDialog.dismiss()

            if (requestCpcLandingPage) {
                isUrlLoaded = true
                if (rewardAble) {
                    with(AnimationExtension) {
                        binding.avtCpQbvLyRewardProgressAnimationGroup.scaleIn(callback = {
                            animateProgress()
                        })
                    }
                }
            } else {
                // The first finished page came before any request for landingUrl, so the screen is
                // closed with the error snackbar.
                onFailureFinish(2)
            }
            super.onPageFinished(view, url)
        }

        // Web urls stay in the WebView; any other scheme is turned into an intent for another app
        // and true is returned so the WebView does not try to load it itself.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            var currentPageUrl = ""
            // The WebResourceRequest overload exists from API 21; below it only the view's current
            // url is available.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                LogTracer.i { "$NAME -> cpcWebClient -> shouldOverrideUrlLoading : ${request?.url}" }
                currentPageUrl = request?.url.toString()
            } else {
                LogTracer.i { "$NAME -> cpcWebClient -> shouldOverrideUrlLoading : ${view?.url}" }
                currentPageUrl = view?.url.toString()
            }
            if (currentPageUrl.isNotEmpty()) {
                val loadUrl = currentPageUrl

                view ?: return false
                when {
                    // Returning the default result lets the WebView load the url itself.
                    loadUrl.startsWith("http").or(loadUrl.startsWith("https")) -> {
                        LogTracer.i { "$NAME -> cpcWebClient -> startWith -> https" }
                        return super.shouldOverrideUrlLoading(view, request)
                    }

                    loadUrl.startsWith("intent://") -> {
                        LogTracer.i { "$NAME -> cpcWebClient -> startWith -> intent" }
                        try {
                            // Adding the browsable category and clearing component and selector
                            // leaves the intent resolvable only by normal matching, not aimed at a
                            // particular component.
                            val intent = Intent.parseUri(loadUrl, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            // The app is launched when it has a launch intent, otherwise its store
                            // page opens; an intent with no package starts nothing, parse errors
                            // and failed starts are ignored, and true is still returned.
                            intent.`package`?.let { intentPackage ->
                                if (packageManager.getLaunchIntentForPackage(intentPackage) != null) {
                                    startActivity(intent)
                                } else {
                                    val install = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$intentPackage")
                                    )
                                    startActivity(install)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        return true
                    }

                    loadUrl.startsWith("market://") -> {
                        LogTracer.i { "$NAME -> cpcWebClient -> startWith -> market" }
                        try {
                            // A market url without an intent fragment parses into a view intent
                            // for the whole url, which is started directly with no package check.
                            val uri = Intent.parseUri(loadUrl, Intent.URI_INTENT_SCHEME)
                            uri.addCategory(Intent.CATEGORY_BROWSABLE)
                            uri.component = null
                            uri.selector = null
                            uri?.let {
                                startActivity(uri)
                            }
                        } catch (e: Exception) {
                        }
                        return true
                    }

                    else -> {
                        // Every other scheme follows the same package check as the intent branch,
                        // but failures here are logged.
                        LogTracer.i { "$NAME -> cpcWebClient -> startWith -> etc.." }
                        try {
                            val intent = Intent.parseUri(loadUrl, Intent.URI_INTENT_SCHEME)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.component = null
                            intent.selector = null
                            intent.`package`?.let { intentPackage ->
                                if (packageManager.getLaunchIntentForPackage(intentPackage) != null) {
                                    startActivity(intent)
                                } else {
                                    val install = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$intentPackage")
                                    )
                                    startActivity(install)
                                }
                            }
                        } catch (e: Exception) {
                            LogTracer.i { "$NAME -> cpcWebClient -> startWith -> etc.. error -> ${e.message}" }
                        }
                        return true
                    }
                }
            }
            return false
        }

        // Called for every resource the page requests, including subresources, on a thread other
        // than the main thread.
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            var url = ""
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                url = request?.url.toString()
            } else {
                url = view?.url.toString()
            }
            LogTracer.i { "$NAME -> cpcWebClient -> shouldOverrideUrlLoading : shouldInterceptRequest -> $url" }
            // the page only counts once the landing url itself has been requested
            if (!requestCpcLandingPage) {
                LogTracer.i { "$NAME -> cpcWebClient -> shouldOverrideUrlLoading : shouldInterceptRequest -> $url" }
                // Exact string match, so a redirected or slightly different url never sets the
                // flag; once true it is not checked again because this line only runs while the
                // flag is false.
                requestCpcLandingPage = url == landingUrl
            }
            return super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * Clears the reward guard and shows the loading dialog, which onPageFinished dismisses; the
     * clients are attached before loading so the first navigation already goes through them.
     */
    private fun loadUrl(targetLink: String) {
        isRewardRequested = false
        loadingDialog.show()
        binding.avtCpQbvWvView.webViewClient = cpcWebClient
        binding.avtCpQbvWvView.webChromeClient = cpcWebChromeClient
        binding.avtCpQbvWvView.loadUrl(targetLink)
    }

    /**
     * errorType is only logged; callers pass 1 when the parcel is missing and 2 when a page
     * finished before the landing url was requested.
     */
    private fun onFailureFinish(errorType: Int) {
        LogTracer.e { "$NAME -> onFailureFinish($errorType)" }
        showSnackBar(R.string.zenrovel_string_message_error_common, callback = {
            finish()
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one used in the companion start.
        extraParcel<CpcInAppBrowserParcel>("parcel:cpc-in-app-browser")?.let {
            clickID = it.clickID
            landingUrl = it.landingUrl
            reward = it.reward
            rewardDelay = it.rewardDelay
            rewardAble = it.rewardAble

            LogTracer.i { "$NAME -> extraParcel -> clickID : $clickID landingUrl : $landingUrl reward : $reward rewardDelay : $rewardDelay rewardAble : $rewardAble" }
            loadUrl(targetLink = landingUrl)
        } ?: run {
            // Without a parcel nothing is loaded; the rest of onCreate still sets up the views
            // while the snackbar is showing.
            onFailureFinish(1)
        }

        binding.avtCpQbvHeader.actionBack({
            finish()
        })

        // Whole seconds are shown by truncation, e.g. a rewardDelay of 15000 gives 15 and 1500
        // gives 1.
        if (rewardAble) {
            binding.avtCpQbvTvBubble.text = (getString(R.string.zenrovel_string_cpc_in_app_browser_tips, (rewardDelay * 0.001).toInt())).inAppPointName
            binding.avtCpQbvTvRewardTimeText.text = (rewardDelay * 0.001).toInt().toString()
        } else {
            // Without a reward the countdown widgets are hidden and the close button works at
            // once.
            binding.avtCpQbvTvBubble.setGone()
            binding.avtCpQbvTvRewardTimeText.setGone()
            binding.avtCpQbvRewardProgress.setGone()
            binding.avtCpQbvIvPageClose.setVisible()
            binding.avtCpQbvIvPageClose.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * The WebView is blanked, its cache cleared and then destroyed before the activity finishes;
     * any exception is logged so the activity still closes.
     */
    override fun finish() {
        try {
            isRewardRequested = false
            binding.avtCpQbvWvView.loadUrl("about:blank")
            binding.avtCpQbvWvView.clearCache(true)
            binding.avtCpQbvWvView.removeAllViews()
            binding.avtCpQbvWvView.destroy()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> finish -> e:${e.message}" }
        }
        super.finish()
    }

    /**
     * Back steps through the WebView history first and leaves the screen only when there is none.
     */
    override fun onBackPressed() {
        if (binding.avtCpQbvWvView.canGoBack()) {
            binding.avtCpQbvWvView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Stops the ticks so no time builds up while the screen is not in front; currentTime is kept.
     */
    override fun onPause() {
        super.onPause()
        job?.cancel()
        job = null
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, before the page has loaded; ticks from that job add
        // nothing until isUrlLoaded is true, and animateProgress later replaces the job.
        if (rewardAble && !isRewardRequested) {
            job?.cancel()
            job = null
            job = animateProgressJob()
        }
    }

    /**
     * The bar spans 0 to millisInFuture, matching the remaining time that onTick passes in.
     */
    private fun animateProgress() {
        showBubbleTips()
        binding.avtCpQbvRewardProgress.progressMin = 0F
        binding.avtCpQbvRewardProgress.progressMax = millisInFuture.toFloat()
        job?.cancel()
        job = null
        job = animateProgressJob()
    }

    /**
     * Each call makes a new scope on Default that is not tied to the activity lifecycle, so
     * callers cancel the previous job first. Each tick adds 1 × 100 ms, e.g. rewardDelay 5000
     * finishes after 50 counted ticks, about five seconds of loaded page.
     */
    private fun animateProgressJob(): Job {
        return CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            LogTracer.i { "$NAME -> animateProgressJob -> exception : ${throwable.message}" }
        }).launch {
            tickFlow(100).collect { time ->
                val isTryTick = isUrlLoaded && !isRewardRequested
                val tickTime = 100L
                if (isTryTick) {
                    currentTime += time * tickTime
                    withContext(Dispatchers.Main) {
                        onTick()
                    }
                }
                // Checked on every tick, even those that add no time.
                if (currentTime >= millisInFuture) {
                    withContext(Dispatchers.Main) {
                        onTickFinish()
                    }
                    // Guarantees one reward call per countdown; requestReward runs here on the
                    // background tick coroutine, not on the main thread.
                    if (isRewardRequested.not()) {
                        isRewardRequested = true
                        requestReward()
                    }
                    // Cancelling the scope from inside ends the endless tick flow and so the
                    // collect call.
                    cancel()
                    job = null
                }
            }
        }
    }

    /**
     * Passes remaining, not elapsed, time to the bar. The label adds 1 to the truncated seconds:
     * with rewardDelay 5000, after the first tick 4900 ms remain and it shows 5, at 100 ms it
     * shows 1, and onTickFinish then sets 0.
     */
    private fun onTick() {
        LogTracer.i { "$NAME -> animateProgressJob -> onTick -> $currentTime, ${millisInFuture - currentTime}" }
        val millisUntilFinished = millisInFuture - currentTime
        binding.avtCpQbvRewardProgress.updateSmoothProgressValue(millisUntilFinished)
        binding.avtCpQbvTvRewardTimeText.text = ((millisUntilFinished * 0.001).toInt() + 1).toString()
    }

    /**
     * Hides the countdown group, then fades in the close button and fades out the bubble; the
     * close listener is set only once the fade-out has ended.
     */
    private fun onTickFinish() {
        LogTracer.i { "$NAME -> animateProgressJob -> onTickFinish" }
        binding.avtCpQbvTvRewardTimeText.text = "0"
        with(AnimationExtension) {
            binding.avtCpQbvLyRewardProgressAnimationGroup.fadeOut(callback = object : AnimationEventCallback() {
                override fun onAnimationEnd(animation: Animation?) {
                    binding.avtCpQbvLyRewardProgressAnimationGroup.toVisible(false)
                    binding.avtCpQbvIvPageClose.fadeIn()
                    binding.avtCpQbvLyBubbleTips.fadeOut(callback = object : AnimationEventCallback() {
                        override fun onAnimationEnd(animation: Animation?) {
                            binding.avtCpQbvLyBubbleTips.toVisible(false)
                            super.onAnimationEnd(animation)
                        }
                    })
                    binding.avtCpQbvIvPageClose.setOnClickListener {
                        finish()
                    }
                }
            })
        }
    }

    /**
     * isRewardRequested stays true after either outcome, so onResume does not restart the
     * countdown; on success the cash balance is synchronized.
     */
    private fun requestReward() {
        LogTracer.i { "$NAME -> requestReward" }
        ApiAdvertising.putInternalRewardCpc(clickID = clickID, callback = object : IEnvelopeCallback<ResVoid> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.i { "$NAME -> requestReward -> putInternalRewardCpc -> onFailure : ${failure.toMessage}" }
                failure.showToast(this@CpcInAppBrowserActivity)
            }

            override fun onSuccess(success: ResVoid) {
                LogTracer.i { "$NAME -> requestReward -> putInternalRewardCpc -> onSuccess" }
                this@CpcInAppBrowserActivity.showSnackBar(R.string.zenrovel_string_reward_cpc_complete_message)
                AppDataStore.Cash.synchronization()
            }
        })
    }

    /**
     * Alpha is zeroed before the view is made visible so the bubble does not flash before the 250
     * ms delay; it then fades in while scaling 0.8 to 1.2 to 1 over 250 ms with overshoot.
     */
    private fun showBubbleTips() {
        binding.avtCpQbvLyBubbleTips.alpha = 0f
        binding.avtCpQbvLyBubbleTips.toVisible(true)
        val bubbleAlphaAnimation = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "alpha", 0f, 1f)
        val bubbleScaleAnimationX = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "scaleX", 0.8F, 1.2F, 1F)
        val bubbleScaleAnimationY = ObjectAnimator.ofFloat(binding.avtCpQbvLyBubbleTips, "scaleY", 0.8F, 1.2F, 1F)
        AnimatorSet().apply {
            duration = 250
            startDelay = 250
            interpolator = OvershootInterpolator()
            playTogether(bubbleAlphaAnimation, bubbleScaleAnimationX, bubbleScaleAnimationY)
        }.start()
    }

    // emits 1 every [time] ms, starting after the first delay
    private fun tickFlow(
        time: Long = 1000,
        context: CoroutineContext = Dispatchers.Default
    ) = flow {
        delay(timeMillis = time)
        // The loop never ends by itself; it stops only when the collecting coroutine is cancelled,
        // and flowOn runs the delays on the given context.
        while (true) {
            emit(1)
            delay(timeMillis = time)
        }
    }.flowOn(context = context)

    companion object {
        const val NAME = "CpcInAppBrowserActivity"
        const val CODE = "00000"

        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of this screen in the task and
        // clears the activities above it; the extra key matches the one read in onCreate.
        fun start(activity: Activity, parcel: CpcInAppBrowserParcel, close: Boolean = false) {
            val intent = Intent(activity, CpcInAppBrowserActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("parcel:cpc-in-app-browser", parcel)
            activity.start(intent, ActivityTransitionType.NONE.value, close)
        }
    }
}
