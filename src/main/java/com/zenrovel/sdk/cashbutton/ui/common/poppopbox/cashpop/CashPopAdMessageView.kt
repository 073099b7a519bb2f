/*
 * Shows the message inside a pop ad and keeps a shared reward total up to date. On each updateView
 * call it saves the reward to PrefRepository.PopPopBox.cashPopFeedTotalReward, calls Flower with
 * NAME, and then sets the text of the message and countdown views. CashPopFeedHeaderViewAdapter
 * writes the same preference, so the stored value is whichever of the two ran last.
 */
package com.zenrovel.sdk.cashbutton.ui.common.poppopbox.cashpop

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashpopCustomPopadMessageBinding
import com.zenvitec.buzzad.benefit.pop.message.PopAdMessageView

internal class CashPopAdMessageView(context: Context) : PopAdMessageView(context) {

    companion object {
        const val NAME: String = "CashPopAdMessageView"
    }

    /**
     * Passing true for attachToParent adds the inflated layout as a child of this view as soon as
     * the object is built.
     */
    private val binding = AvtcbLyComponentCashpopCustomPopadMessageBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        this.binding.root.findViewById<TextView>(R.id.avt_cp_cccpml_tv_preview_message)
        this.binding.root.findViewById<TextView>(R.id.avt_cp_cccpml_tv_preview_time)
    }

    override fun getMessage(): String = ""

    override fun getDurationInSeconds(): Int = 3 /* seconds */ // duration, seconds

    override fun updateView(reward: Int, remainSeconds: Int) {
        LogTracer.i { "CashPopAdMessageView --> updateView --> exchangeRateReward : ${ZenviTecHelper.getRewardExchangeCashToString(reward)}" }
        // The reward is saved before Flower is called, so anything reached from that call that
        // reads the preference gets this reward.
        PrefRepository.PopPopBox.cashPopFeedTotalReward = reward
        Flower.cashPopTotalReward(NAME)
        val cashPopAdMessage = context.getString(R.string.zenrovel_string_cashpop_preview_message).inAppPointName
        // The string resource is first run through inAppPointName, then filled with the converted
        // reward as its only argument, and the result is parsed as HTML.
        binding.avtCpCccpmlTvPreviewMessage.text = String.format(cashPopAdMessage, ZenviTecHelper.getRewardExchangeCashToString(reward)).toHtml
        // remainSeconds is shown as is, so 2 gives "2 초 후에 닫힙니다...".
        binding.avtCpCccpmlTvPreviewTime.text = "$remainSeconds 초 후에 닫힙니다..."
    }
}
