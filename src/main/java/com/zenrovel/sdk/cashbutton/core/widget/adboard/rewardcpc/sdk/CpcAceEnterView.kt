/*
 * Shows a 320x50 reward banner through AdManView and decides, from the ad result and the reward
 * setting, whether to offer a reward, show the banner without one, or hand off to the next ad
 * source through requestNextCpc. requestAD builds the ad request and attaches a container, and
 * CPCRewardAdsCallback reacts to its results and click and close events. A click on a rewarded
 * banner hides the reward UI, shows a message and, after messageDelay, calls
 * requestRewardDirectBanner to claim the reward. hasRewardData, lastClickTime and the stored
 * cpcAdsAceEnterRewardAllow flag are shared by these steps, and release clears the reward state
 * and the listener.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResCheckDirectBanner
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.extension.showToast
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.BannerView
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import com.mmc.man.AdListener
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView

@SuppressLint("ViewConstructor")
internal class CpcAceEnterView(context: Context, override val setting: RewardCPCSetting, override var cpcListener: RewardCpcListener?) : BannerView(context) {

    private var adManView: AdManView? = null
    /**
     * Set true only when the server reward check reports rewardable; the click handler ignores
     * clicks while it is false.
     */
    internal var hasRewardData = false
    /**
     * Holds the elapsedRealtime of the last accepted click; starting at 0, the first click passes
     * unless the device booted less than messageDelay ago.
     */
    private var lastClickTime: Long = 0

    /**
     * Read once in init and converted with toInt in requestAD, where a non-numeric value throws
     * and is caught, sending the flow to the next ad source.
     */
    private val publisherCode: String
    private val mediaCode: String
    private val sectionCode: String

    init {
        this.publisherCode = AppConstants.Setting.Advertise.network.manPlus.publisherCode
        this.mediaCode = AppConstants.Setting.Advertise.network.manPlus.mediaCode
        this.sectionCode = AppConstants.Setting.Advertise.placement.inApp.cpcReward
    }

    /**
     * A negative setting falls back to 13000 ms, so -1 gives 13000, while 0 is kept and makes both
     * the click throttle and the delayed claim immediate.
     */
    private val messageDelay: Long
        get() = if (setting.messageDelay < 0) 13000L else setting.messageDelay

    internal companion object {
        internal val NAME: String = CpcAceEnterView::class.java.simpleName
    }

    override fun onPause() {
        LogTracer.i { "$NAME -> onPause()" }
        this.adManView?.onPause()
    }

    override fun onResume() {
        LogTracer.i { "$NAME -> onResume()" }
        this.adManView?.onResume()
    }

    /**
     * With the listener nulled, any later ad or network callback reaches no listener, because
     * every listener call uses a safe call.
     */
    override fun release() {
        LogTracer.i { "$NAME -> release()" }
        hasRewardData = false
        this.cpcListener = null
        this.adManView?.onDestroy()
        this.adManView = null
    }

    override fun requestAD() {
        LogTracer.i { "$NAME -> requestAD()" }
        // Ads are skipped entirely on disallowed API levels and the next source is asked at once.
        if (!AppConstants.Device.allowAdsApiLevel) {
            cpcListener?.requestNextCpc()
            return
        }
        this.cpcListener?.setSize(320, 50)

        try {
            val data = AdData()
            val appInfo = AppConstants.Setting.AppInfo
            // The fixed 320x50 size matches the size reported to the listener and the container
            // built below.
            data.major(
                "RewardCpcBannerView",
                "1",
                this.publisherCode.toInt(),
                this.mediaCode.toInt(),
                this.sectionCode.toInt(),
                appInfo.storeSetting?.url,
                context.packageName,
                appInfo.name,
                320, 50
            )
            val account = PrefRepository.Account
            // gender code passed to the ad SDK: "1" male, "2" female, "" unknown
            val gender = when (account.gender) {
                UserGenderType.MALE -> "1"
                UserGenderType.FEMALE -> "2"
                UserGenderType.NONE -> ""
            }
            val accountInfo = AppConstants.Account
            data.minor(gender, accountInfo.age.toString(), accountInfo.userID, account.email)
            // Age verification is sent as level 1, otherwise 0.
            data.setUserAgeLevel(if (account.ageVerified) 1 else 0)
            LogTracer.i { "$NAME -> $data" }
            val ll = FrameLayout(context)
            ll.layoutParams = RelativeLayout.LayoutParams(
                getDpToPx(320),
                getDpToPx(50)
            )
            addView(ll)
            adManView = AdManView(context)
            adManView?.addBannerView(ll)
            adManView?.setData(data, CPCRewardAdsCallback())
            adManView?.request(Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            // Any failure while building or starting the request, such as a bad code conversion,
            // hands off to the next source.
            LogTracer.i { "$NAME -> requestAD error -> ${e.message}" }
            cpcListener?.requestNextCpc()
        }
    }

    private inner class CPCRewardAdsCallback : AdListener {
        /**
         * Only status "200" counts as success. With rewardAble set, a "house" ad is skipped and a
         * "guarantee" ad triggers a server reward check. Any other case, such as rewardAble false
         * with type "guarantee", shows the banner with no reward.
         */
        override fun onAdSuccessCode(v: Any?, id: String?, type: String?, status: String, jsonDataString: String?) {
            LogTracer.i { "$NAME -> CPCRewardAdsCallback -> onAdSuccessCode [ $type ] status : $status  isFree : " + (type == "house") }
            if (status == "200") {
                if (setting.rewardAble && type == "house") {
                    LogTracer.i { "$NAME -> CPCRewardAdsCallback -> rewardAble true -> house" }
                    cpcListener?.requestNextCpc()
                } else if (setting.rewardAble && type == "guarantee") {
                    LogTracer.i { "$NAME -> CPCRewardAdsCallback -> rewardAble true -> guarantee" }
                    ApiAdvertising.getBannerDirectReward("",
                        object : IEnvelopeCallback<ResCheckDirectBanner> {
                            override fun onFailure(failure: EnvelopeFailure) {
                                LogTracer.i { "$NAME -> CPCRewardAdsCallback -> getBannerDirectReward -> onFailure" }
                                cpcListener?.requestNextCpc()
                            }

                            override fun onSuccess(success: ResCheckDirectBanner) {
                                LogTracer.i { "$NAME -> CPCRewardAdsCallback -> getBannerDirectReward -> onSuccess(${success.rewardable})" }
                                // The server verdict is written both to the stored flag, which
                                // gates the claim, and to hasRewardData, which gates click
                                // handling.
                                PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow = success.rewardable
                                hasRewardData = success.rewardable
                                cpcListener?.setShow(success.rewardable)
                                cpcListener?.setRewardText(success.reward)
                                cpcListener?.onSuccess(this@CpcAceEnterView)
                            }
                        })
                } else {
                    LogTracer.i { "$NAME -> CPCRewardAdsCallback -> rewardAble false -> else" }
                    // Clearing the stored flag here stops an allowance left from an earlier banner
                    // from being claimed through this one.
                    PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow = false
                    hasRewardData = false
                    cpcListener?.setShow(false)
                    cpcListener?.setRewardText(0)
                    cpcListener?.onSuccess(this@CpcAceEnterView)
                }
            } else {
                // Any non-200 status is treated as a miss and moves to the next source.
                cpcListener?.requestNextCpc()
            }
        }

        override fun onAdEvent(v: Any?, id: String?, type: String, status: String?, jsonDataString: String?) {
            LogTracer.i { "$NAME -> com.mz.common.listener.AdListener -> onAdEvent $type" }
            when (type) {
                "click" -> {
                    if (hasRewardData) {
                        // Clicks are throttled from the last accepted click. With a 13000 ms
                        // delay, clicks at 100000 and 105000 ms make the second return early
                        // without updating lastClickTime.
                        if (SystemClock.elapsedRealtime() - lastClickTime < messageDelay) return
                        // Even when the stored flag is false, the click still refreshes
                        // lastClickTime below, so the throttle applies either way.
                        if (PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow) {
                            cpcListener?.also {
                                it.setShow(false)
                                it.showBannerPointText(false)
                                context.showToast(R.string.zenrovel_string_cpc_reward_click_message, 1)
                                // The claim runs after the same delay as the throttle, and
                                // requestRewardDirectBanner checks the stored flag again at that
                                // point, so an allowance cleared in the meantime claims nothing.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    requestRewardDirectBanner()
                                }, messageDelay)
                            }
                        }
                        lastClickTime = SystemClock.elapsedRealtime()
                    }
                }

                "close" -> {
                    // A closed banner is destroyed, its point text hidden, and the next source
                    // requested.
                    adManView?.onDestroy()
                    cpcListener?.showBannerPointText(false)
                    cpcListener?.requestNextCpc()
                }
            }
        }

        override fun onAdErrorCode(v: Any?, id: String?, type: String?, status: String?, failingUrl: String?) {
            LogTracer.i {
                "$NAME -> CPCRewardAdsCallback -> onAdErrorCode -> " +
                        "{ errorCode:${status} ${type} }"
            }
            // Error codes from the ad SDK hand off to the next source without changing the reward
            // state.
            cpcListener?.requestNextCpc()
        }

        override fun onAdFailCode(v: Any?, id: String?, type: String?, status: String?, jsonDataString: String?) {
            LogTracer.i {
                "$NAME -> CPCRewardAdsCallback -> onAdFailCode -> " +
                        "{ errorCode:${status} ${type}  ${jsonDataString} }"
            }
            // Fail codes are handled the same way as error codes.
            cpcListener?.requestNextCpc()
        }

        override fun onPermissionSetting(v1: Any?, v2: String?) {}

    }

    private fun requestRewardDirectBanner() {
        // Without this check a delayed claim could still be posted after the allowance was
        // cleared.
        if (!PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow) return
        try {
            ApiAdvertising.postBannerDirectReward(response = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> requestRewardDirectBanner -> onFailure" }
                    // The flag is cleared on both failure and success, so each server-granted
                    // allowance leads to at most one claim attempt.
                    PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow = false
                    failure.showToast(context)
                }

                override fun onSuccess(success: ResVoid) {
                    LogTracer.i { "$NAME -> requestRewardDirectBanner -> onSuccess" }
                    PrefRepository.CashButtonAdvertise.cpcAdsAceEnterRewardAllow = false
                    context.showToast(R.string.zenrovel_string_reward_cpc_complete_message, 0)
                }
            })
        } catch (e: Exception) {
            // An exception thrown while starting the claim is only logged, and the stored flag
            // keeps its value.
            LogTracer.e { "$NAME -> requestRewardDirectBanner -> Exception { e:${e.message} }" }
        }
    }

}
