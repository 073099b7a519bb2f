package com.zenrovel.sdk.cashbutton.ui.common.roulette

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.roulette.ResRoulettePlay
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiRoulette
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLySimpleFormActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.ticket.CashTicketAcquireActivity

/**
 * One roulette of the roulette list: spinning it spends a ticket on the server, which answers the
 * cash won (or refuses, e.g. without a ticket). With showTicketAcquire a button leads to the ticket
 * screen.
 */
internal class RouletteViewActivity : AppBaseActivity<AvtcbLySimpleFormActivityBinding>() {
    companion object {
        const val NAME = "RouletteViewActivity"
        fun start(activity: Activity, rouletteID: String, rouletteEntryTitle: String, rouletteEntryImageURL: String, showTicketAcquire: Boolean) {
            activity.start(Intent(activity, RouletteViewActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("rouletteID", rouletteID)
                putExtra("title", rouletteEntryTitle)
                putExtra("imageURL", rouletteEntryImageURL)
                putExtra("showTicketAcquire", showTicketAcquire)
            }, ActivityTransitionType.NONE.value, false)
        }
    }

    override val activityTransitionType: ActivityTransitionType = ActivityTransitionType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rouletteID = intent.getStringExtra("rouletteID").orEmpty()
        val imageURL = intent.getStringExtra("imageURL").orEmpty()
        binding.avtCpSfaHeader.updateTitleText(intent.getStringExtra("title").orEmpty().ifEmpty { getString(R.string.zenrovel_string_roulette_title) })
        binding.avtCpSfaHeader.actionBack { finish() }
        if (imageURL.isNotEmpty()) {
            binding.avtCpSfaIvImage.visibility = View.VISIBLE
            glider.load(imageURL).into(binding.avtCpSfaIvImage)
        }
        binding.avtCpSfaTvDescription.text = getString(R.string.zenrovel_string_roulette_description).inAppPointName
        binding.avtCpSfaButtonAction.setText(R.string.zenrovel_string_roulette_play)
        binding.avtCpSfaButtonAction.setOnClickListener { requestPlay(rouletteID) }
        if (intent.getBooleanExtra("showTicketAcquire", false)) {
            binding.avtCpSfaButtonSubAction.visibility = View.VISIBLE
            binding.avtCpSfaButtonSubAction.setText(R.string.zenrovel_string_roulette_ticket_acquire)
            binding.avtCpSfaButtonSubAction.setOnClickListener { CashTicketAcquireActivity.start(this) }
        }
    }

    private fun requestPlay(rouletteID: String) {
        binding.avtCpSfaButtonAction.isEnabled = false
        ApiRoulette.postPlay(rouletteID, object : IEnvelopeCallback<ResRoulettePlay> {
            override fun onSuccess(success: ResRoulettePlay) {
                binding.avtCpSfaButtonAction.isEnabled = true
                binding.avtCpSfaTvValue.text = success.rewardText.ifEmpty { success.reward.toString() }.inAppPointName
                AppDataStore.Cash.synchronization()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                binding.avtCpSfaButtonAction.isEnabled = true
                failure.showDialog(this@RouletteViewActivity)
            }
        })
    }
}
