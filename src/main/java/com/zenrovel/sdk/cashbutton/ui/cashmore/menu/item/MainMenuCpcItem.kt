/*
 * Hosts a reward CPC banner in the main menu. A listener installed at construction resizes the
 * banner once an ad loads and requests a new ad on the banner's resume callback, and the first
 * request is issued right after it is installed. The owner must forward its pause and resume to
 * onPause and onResume so the banner follows the screen lifecycle.
 */
package com.zenrovel.sdk.cashbutton.ui.cashmore.menu.item

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.AnimationExtension
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.adboard.RewardCpcBannerView
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseFrameLayout
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyMainMenuItemRewardCpcBinding

internal class MainMenuCpcItem constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseFrameLayout<AvtcbLyMainMenuItemRewardCpcBinding>(context, attrs) {
    init {
        this.binding.avtCpCbmlReardCpcBanner.callback = object : RewardCpcBannerView.CpcListener {
            // Set by onAttach and read later in onLoaded; it stays false if onAttach never ran.
            var resizedHeight = false
            override fun onAttach(width: Int, height: Int) {
                this.resizedHeight = height > 50
            }

            override fun onLoaded(adView: ViewGroup) {
                // Posted so the height is computed and animated after the ad view's current pass,
                // on the UI thread.
                adView.post {
                    LogTracer.i { "MainMenuCpcItem -> RewardCpcBannerView.CpcListener -> onLoaded() -> hasCpcReward: " + binding.avtCpCbmlReardCpcBanner.hasCpcReward + ", resizedHeight: " + this.resizedHeight }
                    // Chooses among four heights. For example, an attached height of 80 with a
                    // reward picks the resized reward height, while a height of 50 without a
                    // reward picks the plain no-reward height.
                    val viewHeight: Int = if (this.resizedHeight) {
                        if (binding.avtCpCbmlReardCpcBanner.hasCpcReward) R.dimen.avt_cm_dimen_reward_resized_banner_height else R.dimen.avt_cp_dimen_none_reward_resized_banner_height
                    } else {
                        if (binding.avtCpCbmlReardCpcBanner.hasCpcReward) R.dimen.avt_cm_dimen_reward_banner_height else R.dimen.avt_cp_dimen_none_reward_banner_height
                    }
                    AnimationExtension.run { binding.avtCpCbmlReardCpcBanner.animationHeight(context.resources.getDimension(viewHeight).toInt()) }
                }
            }

            override fun onLoadedError() {
            }

            override fun onResume() {
                LogTracer.i { "MainMenuCpcItem -> RewardCpcBannerView.CpcListener -> onResume()" }
                binding.avtCpCbmlReardCpcBanner.requestAD()
            }

            override fun onRewarded() {
                LogTracer.i { "MainMenuCpcItem -> RewardCpcBannerView.CpcListener -> onRewarded()" }
            }

            override fun onRefreshOffset() {
            }
        }
        // Issued after the callback is assigned so that this load's events reach the listener.
        this.binding.avtCpCbmlReardCpcBanner.requestAD()
    }

    fun onPause() {
        this.binding.avtCpCbmlReardCpcBanner.onPause()
    }

    fun onResume() {
        this.binding.avtCpCbmlReardCpcBanner.onResume()
    }
}
