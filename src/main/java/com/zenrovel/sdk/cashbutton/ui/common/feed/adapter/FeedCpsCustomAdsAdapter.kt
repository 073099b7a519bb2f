/*
 * Binds native ads into feed list rows. onCreateViewHolder inflates the row layout, and
 * onBindViewHolder fills the action label and the reward views from the ad's reward and
 * participation state, then hands title, description, icon, media and CTA to a NativeAdViewBinder.
 * Each bind stores the bound ad as the row's view tag under the reward-layout id. Each bind also
 * adds an event listener that captures the row. Before changing any view, the listener compares
 * the tag with the event's ad by identity, so a recycled row that now shows another ad is left
 * untouched.
 */
package com.zenrovel.sdk.cashbutton.ui.common.feed.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult

internal class FeedCpsCustomAdsAdapter : AdsAdapter<AdsAdapter.NativeAdViewHolder>() {
    /**
     * Builds the row's state from three ad values: the reward, the participation flag and the
     * call-to-action text. The listener callbacks below later change that same state.
     */
    @SuppressLint("RestrictedApi")
    override fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        // The base adapter binds first, and the custom views below are set after it.
        super.onBindViewHolder(holder, nativeAd)
        // The cast holds because onCreateViewHolder always inflates a NativeAdView root. Any other
        // holder view would throw ClassCastException.
        val itemView = holder.itemView as NativeAdView
        val media = itemView.findViewById<MediaView>(R.id.avt_cp_cbnl_media)
        val title = itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title)
        val icon = itemView.findViewById<ImageView>(R.id.avt_cp_cbnl_iv_icon)
        val description = itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description)
        val cta = itemView.findViewById<DefaultCtaView>(R.id.avt_cp_cbnl_cta)

        val reward = nativeAd.ad.reward
        val isParticipated = nativeAd.isParticipated
        val callToAction = nativeAd.ad.callToAction

        // A null or empty callToAction falls back to the fixed default label.
        itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).text = if (callToAction.isNullOrEmpty()) "보기" else callToAction
        itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).visibility = if (isParticipated) View.GONE else View.VISIBLE
        // Shown only for a positive reward. For example, a reward of 0 hides the whole block
        // whatever the participation state.
        itemView.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward).toVisible(reward > 0)
        itemView.findViewById<View>(R.id.avt_cp_cbnl_line_reward).visibility = if (isParticipated) View.GONE else View.VISIBLE
        // Once participated, the pending-check text replaces the amount that ZenviTecHelper
        // formats.
        itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).text = if (isParticipated) "참여 확인 중" else ZenviTecHelper.getRewardExchangeCashToString(reward)


        val binder = NativeAdViewBinder.Builder(itemView, media)
            .titleTextView(title)
            .descriptionTextView(description)
            .iconImageView(icon)
            .ctaView(cta)
            .build()

        binder.bind(nativeAd)
        // The tag is what every callback compares against, so it must be set on every bind for a
        // reused row to follow its current ad.
        itemView.setTag(R.id.avt_cp_cbnl_ly_reward, nativeAd)
        LogTracer.i { "FeedCpsCustomAdsAdapter -> onBindViewHolder" }

        // A new listener is registered on every bind. It captures this itemView and changes its
        // views when events arrive, only while the row is still bound to the same ad.
        nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
            // This flag is per listener and is never set back to true, so only the first
            // participation event rewrites the row.
            var isParticipatedToastView: Boolean = true
            override fun onClicked(nativeAd: NativeAd) {
                LogTracer.i { "FeedCpsCustomAdsAdapter -> onCLicked" }
                // This is an identity check. If the row was rebound to ad B, a click on ad A
                // returns here.
                if (itemView.getTag(R.id.avt_cp_cbnl_ly_reward) !== nativeAd) return
                itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).visibility = View.GONE
                itemView.findViewById<View>(R.id.avt_cp_cbnl_line_reward).visibility = View.GONE
                // This is the same state the bind shows for a participated ad, so a click and a
                // later rebind look alike.
                itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).text = "참여 확인 중"
            }

            override fun onImpressed(nativeAd: NativeAd) {
            }

            override fun onParticipated(nativeAd: NativeAd) {
                LogTracer.i { "FeedCpsCustomAdsAdapter -> onParticipated ${isParticipatedToastView}" }
                if (itemView.getTag(R.id.avt_cp_cbnl_ly_reward) !== nativeAd) return
                if (isParticipatedToastView) {
                    isParticipatedToastView = false
                    itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).visibility = View.GONE
                    itemView.findViewById<View>(R.id.avt_cp_cbnl_line_reward).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).text = "참여 확인 중"
                }
            }

            override fun onRewardRequested(nativeAd: NativeAd) {
                LogTracer.i { "FeedCpsCustomAdsAdapter -> onRewardRequested" }
            }

            override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                LogTracer.i { "FeedCpsCustomAdsAdapter -> onRewarded" }
                if (itemView.getTag(R.id.avt_cp_cbnl_ly_reward) !== nativeAd) return
                // After a reward, the reward block is hidden, but only while the row still shows
                // this ad.
                itemView.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward).toVisible(false)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        // attachToRoot is false because the list attaches the row itself. The cast requires the
        // layout's root to be a NativeAdView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_ad_native_layout, parent, false) as NativeAdView
        return NativeAdViewHolder(view)
    }
}
