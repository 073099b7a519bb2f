/*
 * Supplies the feed header view and forwards the header's reward to the dashboard activity.
 * onCreateView keeps the context only when it is an AvtDashBoardMainActivity. onBindView converts
 * the reward to text with ZenviTecHelper and passes that text to the stored activity.
 */
package com.zenrovel.sdk.cashbutton.ui.common.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

internal class CustomFeedHeaderViewAdapter : FeedHeaderViewAdapter {
    internal var activityAvtDashBoard: AvtDashBoardMainActivity? = null

    override fun onCreateView(context: Context, parent: ViewGroup?): View {
        if (context is AvtDashBoardMainActivity) {
            activityAvtDashBoard = context
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(R.layout.avtcb_ly_component_feed_header, parent, false)
    }

    override fun onBindView(view: View, reward: Int) {
        // If onCreateView received any other context, the field stays null and the reward is not
        // forwarded.
        activityAvtDashBoard?.feedTotalReward(ZenviTecHelper.getRewardExchangeCashToString(reward))
    }

    override fun onDestroyView() {}
}
