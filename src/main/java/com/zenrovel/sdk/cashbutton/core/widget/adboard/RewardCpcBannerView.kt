/*
 * Shows a single pay-per-click reward banner picked from an ordered list of suppliers, trying each
 * in turn until one loads. requestAD turns the configured settings list into a queue of banner
 * views and starts the first one. Every banner reports back through the shared rewardCpcListener:
 * requestNextCpc moves on to the next supplier, and onSuccess places the banner in the frame. The
 * current banner, the queue, the loaded flag and the reward label are shared state. release and
 * onFailedCpcBanner reset all of them, and onFailedCpcBanner also reports onLoadedError. The
 * callback gets an offset refresh whenever the loaded flag changes, along with attach, load, error
 * and resume events.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.advertise.coordinator.loader.AdvertiseLoader
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setGone
import com.zenrovel.sdk.cashbutton.core.extension.setVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.BannerView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.CpcApiDoYouAdView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.CpcApiQuantumbitView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.CpcExternalApiView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.CpcHouseView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.sdk.CpcAceEnterView
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentBannerRewardCpcBinding
import com.mmc.man.view.AdManView
import java.util.LinkedList
import java.util.Queue

internal class RewardCpcBannerView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentBannerRewardCpcBinding>(context, attrs), AdvertiseLoader {
    companion object {
        const val NAME: String = "RewardCpcBannerView"
    }

    /**
     * The one supplier now requesting or on screen; it is released before another takes its place.
     */
    private var bannerView: BannerView? = null
    /**
     * Suppliers still waiting, in fallback order; each requestAD replaces the whole queue.
     */
    private var rewardCpcQueue: Queue<BannerView> = LinkedList()

    /**
     * Read once at construction, so later changes to the preference only apply to a new view.
     */
    private val isVerified: Boolean = PrefRepository.Account.ageVerified

    var callback: CpcListener? = null

    /**
     * Holds the last reported load state so that setLoadedRewardCPC fires onRefreshOffset only
     * when the state changes.
     */
    private var isLoadedRewardCPC = false

    interface CpcListener {
        fun onRefreshOffset()
        fun onLoaded(adView: ViewGroup)
        fun onLoadedError()
        fun onRewarded()
        fun onResume()
        fun onAttach(width: Int, height: Int)
    }

    init {
        // The house banner starts loading at construction, whether or not the account is verified.
        binding.avtCpCbrlHouseBanner.load(isCpcBanner = true)
        if (isVerified && AppConstants.Device.allowAdsApiLevel) {
            AdManView.init(context, Handler(Looper.getMainLooper()))
        }
    }

    /**
     * A single instance shared by every banner in the queue. Its width, height and isShow carry
     * over between suppliers, so a size set by an earlier supplier is the one reported in onAttach
     * unless the next supplier calls setSize.
     */
    private val rewardCpcListener: RewardCpcListener = object : RewardCpcListener {
        private var height = 0
        private var width = 0
        private var isShow = false
        override fun isShow(): Boolean = isShow

        override fun setShow(isShow: Boolean) {
            this.isShow = isShow
        }

        override fun requestNextCpc() {
            LogTracer.i { "$NAME -> rewardCpcListener -> requestNextCpc" }
            // Empties the frame and releases the failed supplier before the next one is polled.
            removeBannerLayout()
            this@RewardCpcBannerView.bannerView?.release()
            // move on to the next supplier in the queue, or fail when none is left
            this@RewardCpcBannerView.bannerView = this@RewardCpcBannerView.rewardCpcQueue.poll()
            this@RewardCpcBannerView.bannerView?.requestAD() ?: this@RewardCpcBannerView.onFailedCpcBanner()
        }

        override fun onSuccess(bannerView: BannerView) {
            LogTracer.i { "$NAME -> rewardCpcListener -> onSuccess : ${bannerView.javaClass.simpleName}" }
            // The label follows the last setShow value, which a banner can set before it reports
            // success.
            showBannerPointText(isShow)
            this@RewardCpcBannerView.removeBannerLayout()
            // removeBannerLayout has just run, so the frame now holds only this banner.
            this@RewardCpcBannerView.binding.avtCpCbrlFrameRewardBanner.addView(bannerView)
            this@RewardCpcBannerView.callback?.onAttach(width = width, height = height)
            // Callers see onAttach, then onRefreshOffset (only if the flag was false), then
            // onLoaded.
            this@RewardCpcBannerView.setLoadedRewardCPC(loaded = true)
            this@RewardCpcBannerView.setCpcBannerView()
        }

        override fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }

        override fun showBannerPointText(visible: Boolean) {
            LogTracer.i { "$NAME -> rewardCpcListener -> showBannerPointText : $visible" }
            if (visible) {
                this@RewardCpcBannerView.binding.avtCpCbrlRewardCpcBannerPoint.setVisible()
            } else {
                this@RewardCpcBannerView.binding.avtCpCbrlRewardCpcBannerPoint.setGone()
            }
        }

        override fun setRewardText(reward: Int) {
            // The reward count fills the format placeholder before inAppPointName is applied; for
            // example, a reward of 10 puts 10 into the string.
            this@RewardCpcBannerView.binding.avtCpCbrlRewardCpcBannerPoint.text = context.getString(R.string.zenrovel_string_cpc_reward_message).format(reward).inAppPointName
        }
    }

    /**
     * Only the current banner gets lifecycle events, because queued suppliers have not started.
     */
    override fun onPause() {
        this.bannerView?.onPause()
    }

    override fun onResume() {
        this.bannerView?.onResume()
        this.callback?.onResume()
    }

    override fun release() {
        LogTracer.i { "$NAME -> release()" }
        this.setLoadedRewardCPC(loaded = false)
        this.binding.avtCpCbrlRewardCpcBannerPoint.setGone()
        this.bannerView?.release()
        this.rewardCpcQueue.clear()
        this.removeBannerLayout()
    }

    /**
     * onFailedCpcBanner forces this to false.
     */
    val hasCpcReward: Boolean
        get() = this.rewardCpcListener.isShow()

    override fun requestAD() {
        LogTracer.i { "$NAME -> requestAD()" }
        if (this@RewardCpcBannerView.isVerified) {
            this.rewardCpcQueue = LinkedList<BannerView>().apply {
                AppConstants.Setting.CPC.weightRewardCpcSettingList.also { rewardCpcList ->
                    LogTracer.i { "$NAME -> requestAD -> rewardCpcList order -> [${rewardCpcList.joinToString { "${it.key}:${it.rewardAble}" }}]" }
                    rewardCpcList.forEach {
                        // Unknown keys are skipped. For example, ["house","foo","sdkAce"] gives a
                        // queue of two with house first, and a list of only unknown keys gives an
                        // empty queue, which fails at once.
                        when (it.key) {
                            "house" -> add(CpcHouseView(context, it, this@RewardCpcBannerView.rewardCpcListener))
                            "apiExternal" -> add(CpcExternalApiView(context, it, this@RewardCpcBannerView.rewardCpcListener))
                            "apiQuantumbit" -> add(CpcApiQuantumbitView(context, it, this@RewardCpcBannerView.rewardCpcListener))
                            "apiDoYouAd" -> add(CpcApiDoYouAdView(context, it, this@RewardCpcBannerView.rewardCpcListener))
                            "sdkAce" -> add(CpcAceEnterView(context, it, this@RewardCpcBannerView.rewardCpcListener))
                        }
                    }
                }
            }

            LogTracer.i { "$NAME -> requestAD -> rewardCpcQueue size : ${this@RewardCpcBannerView.rewardCpcQueue.size}" }
            // Releases the previous banner and empties the frame before the new chain starts.
            this@RewardCpcBannerView.bannerView?.release()
            removeBannerLayout()

            // Posted to the main looper, so the refresh runs after this call returns.
            Handler(Looper.getMainLooper()).post {
                this@RewardCpcBannerView.callback?.onRefreshOffset()
            }

            this@RewardCpcBannerView.bannerView = rewardCpcQueue.poll()
            this@RewardCpcBannerView.bannerView?.also {
                it.requestAD()
                // If a banner was loaded before, setting the flag back to false fires
                // onRefreshOffset.
                this@RewardCpcBannerView.setLoadedRewardCPC(loaded = false)
                binding.avtCpCbrlRewardCpcBannerPoint.setGone()
            } ?: this@RewardCpcBannerView.onFailedCpcBanner()
        } else {
            // Unverified accounts never build a queue and go straight to the failure path.
            this@RewardCpcBannerView.onFailedCpcBanner()
        }
    }

    /**
     * The shared end state when no supplier can show: reward flag cleared, label hidden, frame
     * emptied, queue dropped, and the caller told.
     */
    private fun onFailedCpcBanner() {
        LogTracer.i { "$NAME -> onFailedCpcBanner()" }
        this@RewardCpcBannerView.rewardCpcListener.setShow(isShow = false)
        this@RewardCpcBannerView.binding.avtCpCbrlRewardCpcBannerPoint.setGone()
        this@RewardCpcBannerView.setLoadedRewardCPC(loaded = false)
        removeBannerLayout()
        this@RewardCpcBannerView.rewardCpcQueue.clear()
        this@RewardCpcBannerView.callback?.onLoadedError()
    }

    private fun removeBannerLayout() {
        // removeAllViews clears children and requests a new layout; the guard skips
        // the call when the frame is already empty.
        if (this@RewardCpcBannerView.binding.avtCpCbrlFrameRewardBanner.childCount > 0) {
            this@RewardCpcBannerView.binding.avtCpCbrlFrameRewardBanner.removeAllViews()
        }
    }

    /**
     * Hands over the frame container that holds the banner, not the banner view itself.
     */
    private fun setCpcBannerView() {
        LogTracer.i { "$NAME -> setCpcBannerView()" }
        this@RewardCpcBannerView.callback?.onLoaded(this@RewardCpcBannerView.binding.avtCpCbrlFrameRewardBanner)
    }

    private fun setLoadedRewardCPC(loaded: Boolean) {
        // A change from false to true fires the refresh; true to true does not.
        val isChanged = (this.isLoadedRewardCPC != loaded)
        this.isLoadedRewardCPC = loaded
        if (isChanged) {
            this.callback?.onRefreshOffset()
        }
    }
}
