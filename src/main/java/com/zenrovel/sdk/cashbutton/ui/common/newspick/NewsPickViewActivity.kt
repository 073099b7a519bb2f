/*
 * Shows one news article in a WebView and grants a one-time cash reward after a countdown and a
 * scroll threshold have both been met. onCreate reads the parcel, then requestNewsContent fetches
 * the article link, and loadUrl opens it and starts the countdown. The countdown's end sets
 * isTimeCompleted. The scroll callback then calls requestReward once the page passes the
 * threshold. The rewarded ID list is read from PrefRepository and written back through addReward,
 * so isRewarded suppresses the countdown for articles already rewarded.
 */
package com.zenrovel.sdk.cashbutton.ui.common.newspick

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.webkit.WebView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNews
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NewsPickViewParcel
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.AnimationEventCallback
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNewsPickViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

class NewsPickViewActivity : AppBaseActivity<AvtcbLyNewsPickViewActivityBinding>() {

    /**
     * Countdown length in milliseconds; it also serves as the progress view's maximum, so the bar
     * fills exactly when the timer ends.
     */
    private val millisInFuture: Long = 10000
    private val countDownInterval: Long = 100

    private var countDownTimer: CountDownTimer? = null

    private var rewardCash = 0
    private var newsID = ""
    /**
     * Fraction of the scrollable height (0 to 1) the reader must pass; set in onCreate from the
     * parcel's percentage.
     */
    private var scrollOffset = 0f

    /**
     * Set only in onFinish, after the fade-out ends; the scroll callback needs it before a reward
     * can be requested.
     */
    private var isTimeCompleted = false
    /**
     * Latches after the first qualifying scroll so requestReward runs at most once per activity
     * instance.
     */
    private var isScrollCompleted = false

    /**
     * Rewarded news IDs, newest first, read from PrefRepository when the activity is constructed.
     */
    private var rewarded = PrefRepository.NewsPick.rewarded

    /**
     * Prepends the ID and writes the list back to preferences; the same ID is not checked for, so
     * repeated calls store duplicates.
     */
    private fun addReward(newsID: String) {
        rewarded.add(0, newsID)

        // Once the list grows past 500 entries, only the newest 300 are saved; e.g. 501 entries
        // are written back as entries 0 to 299.
        if (rewarded.size > 500) {
            PrefRepository.NewsPick.rewarded = rewarded.subList(0, 300)
        } else {
            PrefRepository.NewsPick.rewarded = rewarded
        }
    }

    private fun animateProgress() {
        // Avoids starting a timer whose ticks would touch the views of a closing activity.
        if (isFinishing || isDestroyed) return
        binding.avtCpNpvaRewardProgress.progressMin = 0f
        binding.avtCpNpvaRewardProgress.progressMax = millisInFuture.toFloat()
        countDownTimer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    // Elapsed time drives the bar; e.g. millisUntilFinished 9950 gives progress
                    // 50, and the label shows 9950/1000+1 = 10.
                    val progressFinished = millisInFuture - millisUntilFinished
                    // The +1 rounds the seconds up, so the label reads 1 during the last second
                    // and reaches 0 only in onFinish.
                    val timeValue = (millisUntilFinished / 1000).toInt() + 1
                    binding.avtCpNpvaRewardProgress.updateSmoothProgressValue(progressFinished)
                    binding.avtCpNpvaTvRewardTimeText.text = timeValue.toString()
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }

            override fun onFinish() {
                try {
                    binding.avtCpNpvaTvRewardTimeText.text = "0"

                    with(AnimationExtension) {
                        binding.avtCpNpvaLyRewardProgressAnimationGroup.fadeOut(
                            callback = object : AnimationEventCallback() {
                                override fun onAnimationEnd(animation: Animation?) {
                                    // Marking completion inside the animation end means the reward
                                    // cannot start while the progress group is still fading.
                                    isTimeCompleted = true
                                    binding.avtCpNpvaLyRewardProgressAnimationGroup.toVisible(false)
                                    binding.avtCpNpvaLyRewardCashInfo.fadeIn()
                                }
                            })
                    }
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
        }
        (countDownTimer as CountDownTimer).start()
    }

    // The reward is requested once, after the countdown has ended and the page is scrolled past the offset
    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(
            webView: WebView?,
            offSetY: Int,
            scrollRange: Int,
            scrollExtent: Int
        ) {
            // Without a WebView there is nothing to measure, so progress and reward logic are
            // skipped.
            webView ?: return
            // Maximum scroll offset is the content range minus the visible extent, so progress
            // reaches max at the bottom of the page.
            binding.avtCpNpvaProgressLoader.max = scrollRange - scrollExtent
            binding.avtCpNpvaProgressLoader.progress = offSetY
            // E.g. range 3000, extent 1000 and scrollOffset 0.7 give a threshold of 1400 pixels of
            // offset.
            val scrollComplete = ((scrollRange - scrollExtent) * scrollOffset).toInt()
            // Scrolling past the threshold before the countdown ends does nothing; the next scroll
            // event after completion triggers the reward.
            if (isTimeCompleted && !isScrollCompleted && scrollComplete <= offSetY) {
                isScrollCompleted = true
                // Turns the reward text blue and fills the icon to show that the reward was earned
                // before the server replies.
                binding.avtCpNpvaTvRewardCashText.setTextColor(Color.parseColor("#0091EA"))
                binding.avtCpNpvaIvRewardCashIcon.setFillPointIcon(
                    R.color.avt_theme_0091EA,
                    R.color.avt_theme_FFFFFF
                )
                requestReward()
            }
        }
    }

    /**
     * Linear search of the stored ID list for the current newsID.
     */
    private val isRewarded: Boolean
        get() = this.rewarded.contains(newsID)

    private fun loadUrl(url: String) {
        binding.avtCpNpvaWvView.loadUrl(url)
        // The scroll callback is attached only for loaded articles, so no reward can be requested
        // before content loads.
        binding.avtCpNpvaWvView.setScrollCallback(callbackScroll)

        // After 2 seconds the loading dialog closes; the countdown and tips start only for
        // articles not yet rewarded, after the scale-in animation finishes.
        binding.avtCpNpvaWvView.postDelayed({
            loadingDialog.dismiss()
            if (!this@NewsPickViewActivity.isRewarded) {
                with(AnimationExtension) {
                    binding.avtCpNpvaLyRewardProgressAnimationGroup.scaleIn {
                        this@NewsPickViewActivity.animateProgress()
                        this@NewsPickViewActivity.showBubbleTips()
                    }
                }
            }
        }, 2000L)
    }

    private fun requestNewsContent() {
        // The dialog stays visible until loadUrl's delayed step, a missing news item or a failure
        // dismisses it.
        loadingDialog.show()

        ApiNews.getNews(
            idx = newsID,
            callback = object : IEnvelopeCallback<ResNews> {
                override fun onSuccess(success: ResNews) {
                    // When the response has no news item, only the dialog is dismissed and the
                    // WebView stays empty.
                    success.newsItem?.let { newsItem ->
                        this@NewsPickViewActivity.loadUrl(url = newsItem.link)
                    } ?: this@NewsPickViewActivity.loadingDialog.dismiss()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    this@NewsPickViewActivity.loadingDialog.dismiss()
                    failure.showToast(this@NewsPickViewActivity)
                }
            }
        )
    }

    private fun requestReward() {
        ApiNews.postNewsReward(
            idx = newsID,
            callback = object : IEnvelopeCallback<ResNews> {
                override fun onSuccess(success: ResNews) {
                    LogTracer.i { "NewsPickMainFragment -> requestReward -> onSuccess" }
                    // The snackbar waits for the cash sync, but addReward below runs at once
                    // without waiting for it.
                    AppDataStore.Cash.synchronization { _, _ ->
                        binding.avtCpNpvaLyBubbleTips.toVisible(false)
                        this@NewsPickViewActivity.showSnackBar(
                            (
                                "${rewardCash}캐시 적립되었습니다."
                            ).inAppPointName
                        )
                    }
                    // Recording the ID stops the countdown from being offered when this article is
                    // opened again.
                    this@NewsPickViewActivity.addReward(newsID = newsID)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.e { "NewsPickMainFragment -> requestReward -> onFailure $failure" }
                    binding.avtCpNpvaLyBubbleTips.toVisible(false)
                    // Grey text and icon reverse the blue state set in the scroll callback.
                    binding.avtCpNpvaTvRewardCashText.setTextColor(Color.parseColor("#757575"))
                    binding.avtCpNpvaIvRewardCashIcon.setFillPointIcon(
                        R.color.avt_theme_CCCCCC,
                        R.color.avt_theme_FFFFFF
                    )

                    // This server code is the only failure that still records the ID as rewarded;
                    // other failures leave it unrecorded, so a later visit retries.
                    if (failure.serverCode.equals(
                            other = "err_not_already_reward",
                            ignoreCase = true
                        )
                    ) {
                        this@NewsPickViewActivity.addReward(newsID = newsID)
                    }
                    failure.showToast(this@NewsPickViewActivity)
                }
            }
        )
    }

    private fun showBubbleTips() {
        // Tips are shown only if the user has not closed them before, a setting cleared by the
        // close button in onCreate.
        if (!isRewarded && PrefRepository.Tips.showNewsPickTips) {
            binding.avtCpNpvaLyBubbleTips.alpha = 0f
            binding.avtCpNpvaLyBubbleTips.toVisible(true)

            // Fades the bubble in while both axes scale 0.8 to 1.2 and back to 1, all played
            // together.
            ObjectAnimator.ofFloat(binding.avtCpNpvaLyBubbleTips, "alpha", 0f, 1f)
                .also { animation1 ->
                    ObjectAnimator.ofFloat(
                        binding.avtCpNpvaLyBubbleTips,
                        "scaleX",
                        0.8f,
                        1.2f,
                        1f
                    ).also { animation2 ->
                        ObjectAnimator.ofFloat(
                            binding.avtCpNpvaLyBubbleTips,
                            "scaleY",
                            0.8f,
                            1.2f,
                            1f
                        ).also { animation3 ->
                            AnimatorSet().apply {
                                // 250 ms of delay plus 250 ms of animation, with the overshoot
                                // exaggerating the scale bounce.
                                duration = 250
                                startDelay = 250
                                interpolator = OvershootInterpolator()
                                playTogether(animation1, animation2, animation3)
                                start()
                            }
                        }

                    }
                }
        }
    }

    companion object {
        const val CODE = "00000"
        const val NAME = "NewsPickViewActivity"

        /**
         * The parcel is stored under the same key that onCreate reads; close is passed to the
         * start extension with no transition.
         */
        fun start(activity: Activity, parcel: NewsPickViewParcel, close: Boolean = false) {
            Intent(activity, NewsPickViewActivity::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra(
                        "parcel:news-pick-view", parcel
                    )
                }.let { intent ->
                    activity.start(intent, ActivityTransitionType.NONE.value, close)
                }
        }
    }

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpNpvaTvBubble.text =
            (getString(R.string.zenrovel_string_news_pick_tips)).inAppPointName
        // JavaScript is enabled for the loaded article page; the lint warning is suppressed on
        // this method.
        binding.avtCpNpvaWvView.settings.javaScriptEnabled = true
        binding.avtCpNpvaIvRewardCashIcon.setFillPointIcon(
            R.color.avt_theme_CCCCCC,
            R.color.avt_theme_FFFFFF
        )
        binding.avtCpNpvaHeader.actionBack { finish() }
        // Closing the bubble also turns off the preference, so showBubbleTips skips it on later
        // articles.
        binding.avtCpNpvaIvBubbleClose.setOnClickListener {
            binding.avtCpNpvaLyBubbleTips.toVisible(false)
            PrefRepository.Tips.showNewsPickTips = false
        }

        extraParcel<NewsPickViewParcel>("parcel:news-pick-view")?.let { parcel ->
            newsID = parcel.newsID
            rewardCash = parcel.rewardCash
            // The parcel gives a percentage, e.g. 70 becomes 0.7.
            scrollOffset = parcel.scrollOffeset * 0.01f
            binding.avtCpNpvaLyRewardProgress.visibility =
                if (!isRewarded) View.VISIBLE else View.GONE
            binding.avtCpNpvaTvRewardCashText.text = rewardCash.toString()
            this@NewsPickViewActivity.requestNewsContent()
        } ?: run {
            this.showSnackBar(R.string.zenrovel_string_message_error_common) {
                this@NewsPickViewActivity.finish()
            }
        }
    }

    /**
     * Blanks and destroys the WebView and cancels the timer before finishing, each in its own try
     * so one failure does not skip the other.
     */
    override fun finish() {
        try {
            binding.avtCpNpvaWvView.loadUrl("about:blank")
            binding.avtCpNpvaWvView.clearCache(true)
            binding.avtCpNpvaWvView.removeAllViews()
            binding.avtCpNpvaWvView.destroy()
        } catch (error: Exception) {
            LogTracer.e { "$NAME -> finish -> e:${error.message}" }
        }
        try {
            countDownTimer?.cancel()
            countDownTimer = null
        } catch (error: Exception) {
            LogTracer.e { "$NAME -> finish -> e:${error.message}" }
        }

        super.finish()
    }

    /**
     * Cancels the timer again so no tick runs after destruction when the activity ends without
     * going through finish.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Back navigates the WebView history first and leaves the activity only when no earlier page
     * is left.
     */
    override fun onBackPressed() {
        when {
            binding.avtCpNpvaWvView.canGoBack() -> {
                binding.avtCpNpvaWvView.goBack()
            }

            else -> {
                super.onBackPressed()
            }
        }
    }
}
