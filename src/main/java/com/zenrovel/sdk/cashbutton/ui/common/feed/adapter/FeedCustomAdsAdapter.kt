/*
 * Binds native ads into feed rows, like the CPS adapter, but hides the reward views once an ad is
 * participated or has no reward, and turns off media autoplay. Two weak-keyed structures link ads
 * and rows: listenedAds makes sure each ad gets an event listener only once, and boundViews maps
 * each ad to the row now showing it. Listener callbacks look up the row in boundViews at event
 * time instead of capturing one, so recycling cannot point them at a stale row. Participation
 * shows a toast from the application context, a reward hides the current row's reward block, and
 * any exception during binding is printed rather than thrown.
 */
package com.zenrovel.sdk.cashbutton.ui.common.feed.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.showToast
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
import java.util.Collections
import java.util.WeakHashMap

internal class FeedCustomAdsAdapter : AdsAdapter<AdsAdapter.NativeAdViewHolder>() {
    companion object {
        private const val NAME = "FeedCustomAdsAdapter"
    }

    // Each ad gets one event listener; the listener finds the row currently showing that ad.
    private val listenedAds: MutableSet<NativeAd> = Collections.newSetFromMap(WeakHashMap<NativeAd, Boolean>())
    /**
     * Keys are weak, so entries for ads no longer referenced elsewhere drop out. Each view is kept
     * under at most one ad by the removal in viewBind.
     */
    private val boundViews = WeakHashMap<NativeAd, NativeAdView>()

    /**
     * Fills the row, binds the ad through NativeAdViewBinder, records the ad-to-row mapping, and
     * adds a listener only the first time this ad is seen.
     */
    @SuppressLint("RestrictedApi")
    private fun viewBind(context: Context, view: NativeAdView, nativeAd: NativeAd) {
        try {
            val actionButtonTitle = nativeAd.ad.callToAction
            val reward = nativeAd.ad.reward
            val isParticipated = nativeAd.isParticipated

            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward_type_title).text = if (actionButtonTitle.isNullOrEmpty()) "보기" else actionButtonTitle
            // A reward of 100 that is not yet participated gives true. The same reward after
            // participating, or a reward of 0, gives false.
            val hasReward = reward > 0 && isParticipated.not()
            // The amount text is set even when it is hidden, so showing it again needs no
            // reformatting.
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).text = ZenviTecHelper.getRewardExchangeCashToString(reward)
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).toVisible(hasReward)
            view.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward).toVisible(hasReward)
            view.findViewById<View>(R.id.avt_cp_cbnl_line_reward).toVisible(hasReward)

            val media = view.findViewById<MediaView>(R.id.avt_cp_cbnl_media)
            val title = view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title)
            val icon = view.findViewById<ImageView>(R.id.avt_cp_cbnl_iv_icon)
            val description = view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description)
            val cta = view.findViewById<DefaultCtaView>(R.id.avt_cp_cbnl_cta)
            media.setAutoPlayEnabled(false)

            val binder = NativeAdViewBinder.Builder(view, media)
                .titleTextView(title)
                .descriptionTextView(description)
                .iconImageView(icon)
                .ctaView(cta)
                .build()

            binder.bind(nativeAd)
            // A recycled row may still be mapped to the ad it showed before. Removing that entry
            // stops a later reward event for the old ad from hiding this row's block.
            boundViews.values.removeAll { it === view }
            boundViews[nativeAd] = view
            // add returns false for an ad that is already listened to. A rebind then only updates
            // boundViews and adds no second listener.
            if (!listenedAds.add(nativeAd)) return
            // The listener is held by the ad, so it keeps the application context rather than the
            // row's Activity context.
            val appContext = context.applicationContext
            nativeAd.addNativeAdEventListener(object : NativeAdEventListener {
                var isParticipatedToastView: Boolean = true
                override fun onClicked(nativeAd: NativeAd) {
                }

                override fun onImpressed(nativeAd: NativeAd) {
                }

                override fun onParticipated(nativeAd: NativeAd) {
                    LogTracer.i { "$NAME -> viewbind -> onParticipated -> isParticipatedToastView: $isParticipatedToastView " }
                    // While the flag is false, further participation events show no toast. The
                    // lambda given to showToast sets it back to true.
                    if (isParticipatedToastView) {
                        isParticipatedToastView = false
                        appContext.showToast(
                            R.string.zenrovel_string_reward_feed_request_complete_message,
                            Toast.LENGTH_SHORT
                        ) {
                            isParticipatedToastView = true
                        }
                    }
                }

                override fun onRewardRequested(nativeAd: NativeAd) {
                }

                override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {
                    // Looks up whichever row shows this ad now. If no row is mapped, the safe call
                    // makes it a no-op.
                    boundViews[nativeAd]?.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_reward)?.toVisible(false)
                }
            })
        } catch (e: Exception) {
            // Any failure while binding, including a bad findViewById cast, is only printed, which
            // can leave the row partly filled.
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(nativeAdViewHolder: NativeAdViewHolder?, nativeAd: NativeAd?) {
        super.onBindViewHolder(nativeAdViewHolder, nativeAd)
        // The nulls are checked only after super has run with the same arguments.
        if (nativeAd == null || nativeAdViewHolder == null) return
        viewBind(nativeAdViewHolder.itemView.context, nativeAdViewHolder.itemView as NativeAdView, nativeAd)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        // Gets the LayoutInflater through the context's system service, which gives the same kind
        // of inflater as LayoutInflater.from.
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.avtcb_ly_list_row_ad_native_layout, parent, false) as NativeAdView
        return NativeAdViewHolder(view)
    }
}
