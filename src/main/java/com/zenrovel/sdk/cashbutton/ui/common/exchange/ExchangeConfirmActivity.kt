/*
 * Shows a confirmation screen for exchanging in-app cash for the product passed in as a parcel,
 * filling the icon, labels and transfer button from it. Tapping the button either shows a
 * shortfall popup or fires an exchange request through CashButtonExchangeConfig. The outcome
 * arrives later on eventObserver as an exchange-completed event, which dismisses the loading
 * dialog and routes to the completion screen or an error. Balance updates on the same listener
 * refresh the header. onCreate must run first, since it sets the loading dialog and exchangeItemID
 * that the button and events rely on.
 */
package com.zenrovel.sdk.cashbutton.ui.common.exchange

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zenrovel.sdk.cashbutton.CashButtonExchangeConfig
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.base.CustomSnackbarType
import com.zenrovel.sdk.cashbutton.core.entity.exchange.ExchangeTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.ExchangeProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.flow.parcel.FlowExchangeEventCompletedParcel
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.ExchangeLoadingDialog
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TransferPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyExchangeConfirmActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

class ExchangeConfirmActivity : AppBaseActivity<AvtcbLyExchangeConfirmActivityBinding>() {
    companion object {
        const val NAME = "ExchangeConfirmActivity"
        const val CODE = "00000"
        const val REQUEST_CODE = 30001
        /**
         * Stores the parcel under "parcel:banking-list", the same key onCreate reads back, and
         * launches for a result with REQUEST_CODE so the caller can react when this screen sets
         * RESULT_OK.
         */
        fun start(activity: Activity, parcel: ExchangeProductParcel, options: Bundle?) {
            val intent = Intent(activity, ExchangeConfirmActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:banking-list", parcel)
            }
            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, options)
        }
    }

    private var parcel: ExchangeProductParcel? = null
    /**
     * Assigned only inside onCreate's parcel block, so it is set only when the launching intent
     * carried the parcel.
     */
    private lateinit var exchangeItemID: String
    /**
     * Holds the product's won and cash amounts copied from the parcel; the cash value is what the
     * transfer button compares against the balance.
     */
    private var currentExchangeEntity = ExchangeTransferEntity()
    private lateinit var exchangeLoadingDialog: ExchangeLoadingDialog

    /**
     * On success opens the completion screen. On failure it shows a non-empty server message in a
     * confirm dialog that finishes on dismissal, and otherwise shows a generic long snackbar whose
     * callback finishes the screen.
     */
    private fun onCompleteExchanged(success: Boolean, errorMessage: String) {
        exchangeLoadingDialog.dismiss()
        if (success) {
            ExchangeCompleteActivity.start(this, true)
        } else {
            if (errorMessage.isNotEmpty()) {
                MessageDialogHelper.confirm(activity = this, message = errorMessage) {
                    finish()
                }.show()
            } else {
                this@ExchangeConfirmActivity.showSnackBar(
                    R.string.zenrovel_string_exchange_transfer_toast_failure_message,
                    length = CustomSnackbarType.LENGTH_LONG
                ) {
                    exchangeLoadingDialog.dismiss()
                    finish()
                }
            }
        }
    }

    override val eventObserver: FlowerEventListener = FlowerEventListener { action, extras ->
        when (action) {
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                binding.avtCpEcaHeader.refreshBalance()
            }

            FlowerAction.ACTION_NAME_EXCHANGE_EVENT_COMPLETED -> {
                LogTracer.i { "$NAME -> Flower.ACTION_NAME_EXCHANGE_EVENT_COMPLETED" }
                val parcel: FlowExchangeEventCompletedParcel? =
                    extras.extraParcel("parcel:flow-exchange-event-completed-parcel")
                // A completion event without its parcel is ignored, so the loading dialog stays
                // up.
                if (parcel != null) {
                    this@ExchangeConfirmActivity.onCompleteExchanged(parcel.isSuccess, parcel.errorMessage)
                }
            }

            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parcel = extraParcel("parcel:banking-list")
        exchangeLoadingDialog = ExchangeLoadingDialog(this)
        binding.avtCpEcaHeader.actionClose {
            supportFinishAfterTransition()
        }
        // If the parcel is missing, none of the views are filled and currentExchangeEntity keeps
        // its default amounts.
        parcel?.let {
            val exchangeItem = it
            this.exchangeItemID = exchangeItem.exchangeItemID
            glider.load(exchangeItem.imageUrl).into(binding.avtCpEcaIvIcon)
            binding.avtCpEcaIvIcon.setBackgroundResource(exchangeItem.bgResId)
            currentExchangeEntity.apply {
                won = exchangeItem.exchangeAmount
                cash = exchangeItem.useAmount
            }
            binding.avtCpEcaTvWon.text = exchangeItem.title
            binding.avtCpEcaTvCash.apply {
                this.setFillPointIcon(
                    R.color.avt_theme_0091EA,
                    R.color.avt_theme_FFFFFF
                )
                this.text = String.format(getString(R.string.zenrovel_string_banking_product_cash), exchangeItem.useAmount)
            }

            // The start text is formatted with useAmount and passed through inAppPointName, then
            // the end text, formatted with the title, is appended. The joined string goes through
            // toHtml so any markup in the resources is rendered.
            binding.avtCpEcaButtonTransfer.text = (
                String.format(getString(R.string.zenrovel_string_exchange_transfer_amount_start), exchangeItem.useAmount).inAppPointName
                    .plus(String.format(getString(R.string.zenrovel_string_exchange_transfer_amount_end), exchangeItem.title))
                ).toHtml
        }
        binding.avtCpEcaButtonTransfer.setOnClickWithDebounce {
            // Only a cost strictly above the balance blocks the request. For example, a cost of
            // 5000 with a balance of 3000 opens the popup, while a cost of 5000 with a balance of
            // 5000 sends the request.
            if (currentExchangeEntity.cash > AppDataStore.Cash.balance) {
                showLackOfCashPopup()
            } else {
                requestExchange()
            }
        }
    }

    private fun showLackOfCashPopup() {
        // Always positive here, because the popup is only shown when cost exceeds balance; with a
        // cost of 5000 and a balance of 3000 it is 2000.
        val lackOfCash = currentExchangeEntity.cash.minus(AppDataStore.Cash.balance)
        val message = StringBuilder()
        message.append(
            String.format(
                getString(R.string.zenrovel_string_exchange_product_lack_of_cash_description_start),
                parcel?.title ?: currentExchangeEntity.won.toLocale,
            )
        )
        message.append(
            String.format(
                getString(R.string.zenrovel_string_exchange_product_lack_of_cash_description_end),
                currentExchangeEntity.cash.toLocale,
                lackOfCash.toLocale,
            ).inAppPointName
        )

        TransferPopupDialog(
            activity = this, message = message.toString().toHtml,
            cancelText = getString(R.string.zenrovel_string_button_close), confirmText = getString(R.string.zenrovel_string_button_move_offerwall),
            popupAction = object : TransferPopupDialog.IPopupAction {
                override fun onAction() {
                    // RESULT_OK is set before the dashboard opens on the offerwall tab, so the
                    // caller that started this screen for a result receives it.
                    this@ExchangeConfirmActivity.setResult(Activity.RESULT_OK)
                    AvtDashBoardMainActivity.start(this@ExchangeConfirmActivity, MainParcel(BottomTabMenuType.OFFERWALL), true)
                }

                // Cancelling only closes the dialog and leaves this screen and its result
                // untouched.
                override fun onCancel() {
                }
            }
        ).apply {
            setCancelable(true)
            show()
        }
    }

    private fun requestExchange() {
        // The loading dialog is shown before the request so it covers the wait until
        // onCompleteExchanged dismisses it.
        exchangeLoadingDialog.show(false)
        CashButtonExchangeConfig.request(exchangeItemID)
    }

    override fun onDestroy() {
        // Dismiss errors are caught and logged so that super.onDestroy still runs.
        try {
            exchangeLoadingDialog.dismiss()
        } catch (e: Exception) {
            LogTracer.e { "$NAME -> exchangeLoadingDialog -> dismiss -> error -> ${e.message}" }
        }
        super.onDestroy()
    }

}
