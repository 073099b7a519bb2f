/*
 * Supplies the header of the pop feed. onCreateView sends an analytics event and inflates the
 * header layout. onBindView saves the reward to PrefRepository.PopPopBox.cashPopFeedTotalReward
 * and calls Flower with this class's simple name, the same step CashPopAdMessageView takes under
 * its own name. It then fills the total, the point icon label and the explanatory text.
 * onDestroyView holds no resources and does nothing.
 */
package com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.platform.EventLogger
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

internal class CashPopFeedHeaderViewAdapter : FeedHeaderViewAdapter {
    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        LogTracer.i { "EventLogger -> sendEvent -> onCreateView()" }
        // An event goes out each time the header view is created, not each time it is bound.
        EventLogger.sendEvent(CashPopFeedHeaderViewAdapter::class.java)
        return (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.avtcb_ly_component_pop_feed_header, parent, false)
    }

    override fun onDestroyView() {
    }

    override fun onBindView(view: View, reward: Int) {
        // The saved value is replaced with each bind, so the preference holds the reward from the
        // latest bind.
        PrefRepository.PopPopBox.cashPopFeedTotalReward = reward
        Flower.cashPopTotalReward(CashPopFeedHeaderViewAdapter::class.java.simpleName)
        view.findViewById<AppCompatTextView>(R.id.avt_cp_cpfhl_tv_total_reward).text = ZenviTecHelper.getRewardExchangeCashToString(reward)

        // Only the icon styling is set here. The same ID is looked up again below to set the label
        // text.
        view.findViewById<TextView>(R.id.avt_cp_cpfhl_tv_reward_aside).setFillPointIcon(
            R.color.avt_theme_0091EA,
            R.color.avt_theme_FFFFFF,
            1F,
            true
        )
        view.findViewById<AppCompatTextView>(R.id.avt_cp_cpfhl_tv_reward_aside).text = view.context.getString(R.string.zenrovel_string_can_be_set_aside_cash)
        // inAppPointName is applied to the resource string before it is shown.
        view.findViewById<TextView>(R.id.avt_cp_cpfhl_tv_plain).text = view.context.getString(R.string.zenrovel_string_participate_in_feed_and_set_aside_cash).inAppPointName
    }
}
