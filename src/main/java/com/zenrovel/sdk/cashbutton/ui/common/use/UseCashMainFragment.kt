/*
 * Builds the "use cash" menu screen as a grid of tiles, one for each feature switched on in
 * AppConstants.Setting.AppInfo. onCompleteViewBinding checks the flags in a fixed order: pick,
 * purchase, transfer, Naver Pay, exchange. For each enabled feature it builds a tile with
 * makeMenuView and appends it to the grid, so disabled features leave no gap and the order never
 * changes. Every tile starts its feature activity from the parent activity with
 * UseCashParcel(isRoot = true). Separately, the fragment listens for the cash-update flower action
 * and asks the header to refresh its balance.
 */
package com.zenrovel.sdk.cashbutton.ui.common.use

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.parcel.UseCashParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyUseCashMainFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.banking.BankingMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.exchange.ExchangeMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.MainBaseFragment
import com.zenrovel.sdk.cashbutton.ui.common.naverpay.NaverPayMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.pick.PickMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.purchase.PurchaseMainActivity

class UseCashMainFragment : MainBaseFragment<AvtcbLyUseCashMainFragmentBinding>() {

    companion object {
        const val CODE: String = "00000"
        const val NAME: String = "UseCashMainFragment"

        fun createInstance(): UseCashMainFragment {
            return UseCashMainFragment()
        }
    }

    /**
     * Inflates one tile row with no parent, so the root's XML layout params are not applied.
     * Explicit params are therefore set before returning. Icon, title and description are filled
     * from the arguments.
     */
    private fun makeMenuView(iconSrc: Int, title: String, description: String): View {
        val view = LayoutInflater.from(this.context)
            .inflate(
                R.layout.avtcb_ly_list_row_use_cash_menu,
                null
            )
        val avtCpLrucmIvIcon = view.findViewById<ImageView>(R.id.avt_cp_lrucm_iv)
        avtCpLrucmIvIcon.setImageResource(iconSrc)
        val avtCpLrucmTvTitle = view.findViewById<TextView>(R.id.avt_cp_lrucm_tv_title)
        avtCpLrucmTvTitle.text = title
        val avtCpLrucmTvDescription = view.findViewById<TextView>(R.id.avt_cp_lrucm_tv_description)
        avtCpLrucmTvDescription.text = description

        // The tile size of 150 and margin of 6 both go through toPX before use. The same margin is
        // applied on all four sides, so adjacent tiles are separated by twice the margin.
        val buttonSize: Int = 150.toPX.toInt()
        val buttonMargin: Int = 6.toPX.toInt()
        val layoutParams = RelativeLayout.LayoutParams(buttonSize, buttonSize)
        layoutParams.setMargins(
            buttonMargin,
            buttonMargin,
            buttonMargin,
            buttonMargin
        )
        view.layoutParams = layoutParams
        return view
    }

    override fun onCompleteViewBinding() {
        binding.avtCpUcmfHeader.actionClose {
            this.parentActivity.actionClose()
        }

        // Each flag below is read once, when the view is bound. The grid is only appended to here,
        // so changing a flag later does not add or remove tiles until the view is built again.
        val appInfo = AppConstants.Setting.AppInfo

        if (
            appInfo.usePick
        ) {
            val pickMenu = makeMenuView(
                R.drawable.avtcb_ic_pick,
                this.getString(R.string.zenrovel_string_use_cash_pick_menu_title),
                this.getString(R.string.zenrovel_string_use_cash_pick_menu_description).inAppPointName
            )
            // All five tiles pass isRoot = true, marking the launched screen as entered directly
            // from this menu.
            pickMenu.setOnClickListener {
                PickMainActivity.start(
                    this.parentActivity,
                    UseCashParcel(isRoot = true)
                )
            }
            binding.avtCpUcmfLyGrid.addView(pickMenu)
        }

        // This is the only description here that is not passed through inAppPointName; the pick,
        // transfer and Naver Pay descriptions are.
        if (appInfo.usePurchase) {
            val purchaseMenu = makeMenuView(
                R.drawable.avtcb_ic_purchase,
                this.getString(R.string.zenrovel_string_use_cash_purchase_menu_title),
                this.getString(R.string.zenrovel_string_use_cash_purchase_menu_description)
            )
            purchaseMenu.setOnClickListener {
                PurchaseMainActivity.start(
                    this.parentActivity,
                    UseCashParcel(isRoot = true)
                )
            }
            binding.avtCpUcmfLyGrid.addView(purchaseMenu)
        }

        if (appInfo.useTransfer) {
            val transferMenu = makeMenuView(
                R.drawable.avtcb_ic_banking,
                this.getString(R.string.zenrovel_string_use_cash_transfer_menu_title),
                this.getString(R.string.zenrovel_string_use_cash_transfer_menu_description).inAppPointName
            )
            transferMenu.setOnClickListener {
                BankingMainActivity.start(
                    this.parentActivity,
                    UseCashParcel(isRoot = true)
                )
            }
            binding.avtCpUcmfLyGrid.addView(transferMenu)
        }

        if (appInfo.useNaverPay) {
            val naverPayMenu = makeMenuView(
                R.drawable.avtcb_ic_naver_pay,
                this.getString(R.string.zenrovel_string_use_cash_exchange_naver_pay_menu_title),
                this.getString(R.string.zenrovel_string_use_cash_exchange_naver_pay_menu_description).inAppPointName
            )
            naverPayMenu.setOnClickListener {
                NaverPayMainActivity.start(
                    this.parentActivity,
                    UseCashParcel(isRoot = true)
                )
            }
            binding.avtCpUcmfLyGrid.addView(naverPayMenu)
        }

        if (appInfo.useExchange) {
            // The currency name is supplied as a format argument to both the title and the
            // description string, rather than going through inAppPointName.
            val currency = appInfo.currencyName
            val exchangeMenu = makeMenuView(
                R.drawable.avt_cm_ir_menu_exchange,
                this.getString(R.string.zenrovel_string_use_cash_exchange_menu_title, currency),
                this.getString(R.string.zenrovel_string_use_cash_exchange_menu_description, currency)
            )
            exchangeMenu.setOnClickListener {
                ExchangeMainActivity.start(
                    this.parentActivity,
                    UseCashParcel(isRoot = true)
                )
            }
            binding.avtCpUcmfLyGrid.addView(exchangeMenu)
        }
    }

    /**
     * Only the cash-update action is handled, by refreshing the header balance. Every other action
     * falls into the empty else branch and is ignored.
     */
    override fun receiveFlowerObserver(action: FlowerAction, extras: Bundle) {
        when (action) {
            FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                LogTracer.i {
                    "$NAME -> receiveFlowerObserver -> ACTION_NAME_CASH_UPDATE"
                }
                binding.avtCpUcmfHeader.refreshBalance()
            }
            else -> {

            }
        }
    }


}
