/*
 * A bubble tooltip that stays hidden until show() passes several checks and a network request
 * returns the total available offerwall reward. show() stops early for LOGIN_TYPE3, a positive
 * coin balance, an active tutorial, a false hasOfferWallTotalRewardTips flag or a finishing
 * activity. Otherwise it requests the reward, puts the localized amount into the message, stores
 * today's day-of-year and animates the view in. dismiss() and the close button clear the message
 * and hide the view again.
 */
package com.zenrovel.sdk.cashbutton.core.widget.tooltip

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import androidx.core.view.isVisible
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.TutorialHelper
import com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.ResOfferWallAvailableReward
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension.scaleIn
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAdvertising
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentDashBoardBubbleToolTipsBinding
import org.joda.time.DateTime

class DashBoardBottomBubbleTips(
    context: Context,
    attrs: AttributeSet? = null
) : BaseFrameLayout<AvtcbLyComponentDashBoardBubbleToolTipsBinding>(context, attrs) {

    companion object {
        const val NAME: String = "DashBoardBottomBubbleTips"
    }

    init {
        // Starts hidden, and only a successful reward request inside show() makes it visible.
        this.visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsLeftArrow.visibility = View.VISIBLE
        binding.avtCpBaseIvBubbleTipsRightArrow.visibility = View.GONE
        binding.avtCpBaseIvBubbleTipsClose.setOnClickListener { dismiss() }
    }

    fun dismiss() {
        // Calling it on a hidden view does nothing. Alpha drops to 0 here, so show() must set it
        // back to 1 before the next animation.
        if (this.isVisible) {
            binding.avtCpBaseIvBubbleTipsMessage.text = ""
            visibility = View.GONE
            alpha = 0f
        }
    }

    fun show() {
        // The context must be an Activity, or this cast throws ClassCastException.
        val activity = context as Activity
        // Day of year (1 to 366) is read when show() is called, not when the response arrives.
        val today = DateTime.now().dayOfYear().get()
        if (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE3) {
            LogTracer.i { "DashBoardBottomBubbleTips -> ZenrovelSDK.LoginType.MORE_TYPE3" }
            return
        }
        // Only users with a zero or negative coin balance reach the reward request.
        if (AppDataStore.Coin.balance > 0) {
            LogTracer.i { "DashBoardBottomBubbleTips -> requestOfferWallAvailableRewardTips AppDataStore.Coin.balance > 0 " }
            return
        }
        if (TutorialHelper.hasTutorial) {
            LogTracer.i { "DashBoardBubbleTips -> show () TutorialHelper.hasTutorial" }
            return
        }
        if (!PrefRepository.Tips.hasOfferWallTotalRewardTips) {
            LogTracer.i { "DashBoardBottomBubbleTips -> requestOfferWallAvailableRewardTips !PrefRepository.Tips.hasOfferWallTotalRewardTips ${PrefRepository.Tips.showOfferwallTotalRewardDateTime}" }
            return
        }
        if (activity.isFinishing) {
            LogTracer.i { "DashBoardBottomBubbleTips -> activity.isFinishing " }
            return
        }

        // The callback runs later, so onSuccess checks again whether the activity is finishing
        // before it touches the view.
        ApiAdvertising.getOfferwallsAvailableReward(object : IEnvelopeCallback<ResOfferWallAvailableReward> {
            override fun onSuccess(success: ResOfferWallAvailableReward) {
                if (activity.isFinishing) {
                    return
                }

                fun showOfferWallAvailableRewardTips(totalAvailableReward: String) {
                    LogTracer.i { "DashBoardBottomBubbleTips -> show()" }
                    // Records the day the tip was last shown.
                    PrefRepository.Tips.showOfferwallTotalRewardDateTime = today
                    // Formats the reward into the string resource, then applies inAppPointName to
                    // the whole message.
                    binding.avtCpBaseIvBubbleTipsMessage.text = (
                        context.getString(
                            R.string.zenrovel_string_offerwall_tips_available_reward
                        ).format(totalAvailableReward)
                    ).inAppPointName
                    alpha = 1f
                    visibility = View.VISIBLE
                    this@DashBoardBottomBubbleTips.scaleIn(interpolator = BounceInterpolator(), duration = 100L)
                }

                showOfferWallAvailableRewardTips(success.totalAvailableReward.toLocale)
            }

            // On failure the view stays hidden and no date is stored.
            override fun onFailure(failure: EnvelopeFailure) {

            }

        })

    }

}
