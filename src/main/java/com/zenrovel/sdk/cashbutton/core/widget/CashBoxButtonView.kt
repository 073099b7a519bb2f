/*
 * Shows a tappable cash-box button whose frame and quantity text reflect whether the cash box is
 * available. Its visibility follows only the cash-box feature flag. The constructor calls
 * updateCashBoxAvailable once, so it must be called again after AppDataStore.CashBox.isAvailable
 * or the flag changes.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentCashBoxButtonBinding

class CashBoxButtonView : BaseButtonView<AvtcbLyComponentCashBoxButtonBinding> {

    companion object {
        const val NAME = "CashBoxButtonView"
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        updateCashBoxAvailable()
    }

    /**
     * Clicks are routed through setOnClickWithDebounce; the callback runs only through that
     * helper.
     */
    fun action(callback: () -> Unit) {
        setOnClickWithDebounce {
            callback()
        }
    }

    /**
     * With the feature on, an available box gets the normal drawable and quantity string, and an
     * unavailable one gets the off drawable and the empty-quantity string. With the feature off,
     * the binding is left untouched.
     */
    fun updateCashBoxAvailable() {
        if (AppConstants.Setting.CashBox.useCashBox) {
            LogTracer.i { "$NAME -> useCashBox -> ${AppConstants.Setting.CashBox.useCashBox} , updateCashBoxAvailable -> ${AppDataStore.CashBox.isAvailable}" }
            binding.avtCpCcbblCashBoxFrame.setBackgroundResource(
                if (AppDataStore.CashBox.isAvailable) {
                    R.drawable.avtcb_vd_cash_box_button
                } else {
                    R.drawable.avtcb_vd_cash_box_button_off
                }
            )
            binding.avtCpCcbblCashBoxQuantity.text = if (AppDataStore.CashBox.isAvailable) context.getString(R.string.zenrovel_string_box_button_quantity) else context.getString(R.string.zenrovel_string_box_button_quantity_empty)
        }
        // Visibility depends on the flag alone, so an unavailable box is still shown, in its off
        // state.
        this.toVisible(AppConstants.Setting.CashBox.useCashBox)
    }
}
