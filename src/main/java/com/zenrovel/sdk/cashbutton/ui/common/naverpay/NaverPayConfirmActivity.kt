/*
 * Shows the confirmation step for one NaverPay exchange item and sends the user on to a login
 * browser when they confirm. onCreate reads the item id from the launch parcel, shows a loading
 * dialog and fetches the item's details. The success callback fills the views and copies the
 * amounts and login URL into naverPayTransferEntity, which the transfer and lack-of-cash popups
 * later read. A tap on the transfer button opens a popup that either starts the login browser or,
 * when the cached balance is too low, offers a move to the offerwall.
 */
package com.zenrovel.sdk.cashbutton.ui.common.naverpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.naverpay.NaverPayTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.naverpay.ResNaverPayExchangeDetailEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NaverPayProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NaverWebBrowserParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNaverPay
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TransferPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyNaverPayConfirmActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity

internal class NaverPayConfirmActivity : AppBaseActivity<AvtcbLyNaverPayConfirmActivityBinding>() {

    /**
     * Holds the amounts, commission and login URL copied from the last successful detail response;
     * until that response arrives it keeps the constructor defaults.
     */
    var naverPayTransferEntity: NaverPayTransferEntity = NaverPayTransferEntity()
    /**
     * Item id read from the launch parcel in onCreate; it falls back to an empty string when the
     * extra is missing.
     */
    private var exchangeItemId: String = ""

    override val eventObserver: FlowerEventListener = object : FlowerEventListener {
        override fun onAction(action: FlowerAction, extras: Bundle) {
            when (action) {
                FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                    LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                    this@NaverPayConfirmActivity.binding.avtCpNpcaHeader.refreshBalance()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The listener is bound before the details load, so the popup formats whatever
     * naverPayTransferEntity holds at the moment of the tap.
     */
    private fun bindViewClickEvent() {
        binding.avtCpNpcaButtonTransfer.setOnClickListener {
            TransferPopupDialog(
                activity = this@NaverPayConfirmActivity,
                message = getString(R.string.zenrovel_string_naver_pay_transfer_message)
                    .format(naverPayTransferEntity.exchangeAmount)
                    .toHtml,
                cancelText = getString(R.string.zenrovel_string_button_close),
                confirmText = getString(R.string.zenrovel_string_exchange_transfer_ok),
                popupAction = object : TransferPopupDialog.IPopupAction {
                    override fun onAction() {
                        // The check uses the locally cached AppDataStore.Cash.balance, and
                        // equality is enough: a balance of 5000 against a useAmount of 5000 goes
                        // on to requestTransfer.
                        if (AppDataStore.Cash.balance >= naverPayTransferEntity.useAmount) {
                            requestTransfer()
                        } else {
                            showLackOfCashPopup()
                        }
                    }

                    override fun onCancel() {}
                },
            ).also {
                it.setCancelable(true)
                it.show()
            }
        }
    }

    fun requestTransfer() {
        // When the detail response gave no login URL, this does nothing and the confirm tap has no
        // visible effect.
        if (naverPayTransferEntity.loginUrl.isNotEmpty()) {
            NaverLoginWebBrowserActivity.start(
                activity = this, parcel = NaverWebBrowserParcel(
                    loginUrl = naverPayTransferEntity.loginUrl,
                    exchangeItemId = exchangeItemId,
                ),
                true,
            )
        }
    }

    private fun requestProductList(nextWorker: () -> Unit) {
        // Calls nextWorker exactly once on either outcome, which onCreate uses to dismiss the
        // loading dialog.
        ApiNaverPay.getExchangeDetail(exchangeItemId = exchangeItemId,
            callback = object : IEnvelopeCallback<ResNaverPayExchangeDetailEntity> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // On failure a common error message is shown and the screen closes once the
                    // user confirms it; nextWorker still runs, so the loading dialog is dismissed
                    // either way.
                    MessageDialogHelper.confirm(
                        this@NaverPayConfirmActivity, R.string.zenrovel_string_message_error_common
                    ) {
                        this@NaverPayConfirmActivity.finish()
                    }.show()
                    nextWorker.invoke()
                }

                override fun onSuccess(success: ResNaverPayExchangeDetailEntity) {
                    glider.load(success.imageUrl).into(binding.avtCpNpcaIvIcon)
                    binding.avtCpNpcaTvExchangeAmount.text = success.title
                    binding.avtCpNpcaTvUseAmount.setFillPointIcon(
                        R.color.avt_theme_0091EA,
                        R.color.avt_theme_FFFFFF,
                    )
                    binding.avtCpNpcaTvUseAmount.text = getString(
                        R.string.zenrovel_string_banking_product_cash
                    ).format(success.useAmount)
                    // The label fills useAmount and exchangeAmount into the template, then applies
                    // inAppPointName and HTML rendering, in that order.
                    binding.avtCpNpcaButtonTransfer.text = getString(
                        R.string.zenrovel_string_naver_pay_transfer_amount
                    ).format(success.useAmount, success.exchangeAmount).inAppPointName.toHtml

                    // These copies are needed because requestTransfer and showLackOfCashPopup read
                    // only naverPayTransferEntity, never the response.
                    naverPayTransferEntity.useAmount = success.useAmount
                    naverPayTransferEntity.exchangeAmount = success.exchangeAmount
                    naverPayTransferEntity.loginUrl = success.loginUrl
                    naverPayTransferEntity.commission = success.commission
                    nextWorker.invoke()
                }
            })
    }

    fun showLackOfCashPopup() {
        // The shortfall is the price minus the cached balance; for example, a useAmount of 5000
        // with a balance of 3200 gives a lackAmount of 1800, shown with locale formatting.
        val lackAmount = naverPayTransferEntity.useAmount - AppDataStore.Cash.balance
        val description = getString(R.string.zenrovel_string_naver_pay_product_lack_of_cash_description).format(
            naverPayTransferEntity.exchangeAmount.toLocale,
            naverPayTransferEntity.useAmount.toLocale,
            lackAmount.toLocale,
        ).inAppPointName.toHtml
        TransferPopupDialog(
            activity = this@NaverPayConfirmActivity,
            message = description,
            cancelText = getString(R.string.zenrovel_string_button_close),
            confirmText = getString(R.string.zenrovel_string_button_move_offerwall),
            popupAction = object : TransferPopupDialog.IPopupAction {
                override fun onAction() {
                    // This is the same exit as on the complete screen: the REQUEST_CODE_FINISH
                    // result is set before the dashboard opens on the offerwall tab.
                    this@NaverPayConfirmActivity.setResult(NaverPayMainActivity.REQUEST_CODE_FINISH)
                    AvtDashBoardMainActivity.start(
                        activity = this@NaverPayConfirmActivity,
                        parcel = MainParcel(BottomTabMenuType.OFFERWALL),
                        true,
                    )
                }

                override fun onCancel() {
                }
            },
        ).also {
            it.setCancelable(true)
            it.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.avtCpNpcaHeader.actionClose { supportFinishAfterTransition() }

        // This key must match the one that start puts the parcel under.
        exchangeItemId = extraParcel<NaverPayProductParcel>("parcel:naver-pay-list")?.exchangeItemId ?: ""
        loadingDialog.show()
        bindViewClickEvent()
        requestProductList(nextWorker = { loadingDialog.dismiss() })
    }

    companion object {
        val NAME: String = NaverPayConfirmActivity::class.java.simpleName
        const val CODE: String = "00000"

        fun start(activity: Activity, parcel: NaverPayProductParcel, options: ActivityOptionsCompat? = null) {
            Intent(activity, NaverPayConfirmActivity::class.java).apply {
                // CLEAR_TOP removes any activities above an existing instance of this screen in
                // the task before it is shown.
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                this.putExtra("parcel:naver-pay-list", parcel)
            }.also { intent ->
                activity.startResult(intent, ActivityTransitionType.NONE.value, options)
            }
        }
    }
}
