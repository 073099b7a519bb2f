/*
 * Shows a pop pop box button only when ZenviTecHelper.useCashPop() is true, with a background and
 * quantity label chosen by AppDataStore.PopPopBox.isAvailable. The state is drawn once at
 * construction. Callers must call updatePopPopBoxAvailable again to refresh it, and must call
 * action to attach a debounced click callback.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseButtonView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentPoppopBoxButtonBinding

@SuppressLint("ClickableViewAccessibility")
internal class PopPopBoxButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseButtonView<AvtcbLyComponentPoppopBoxButtonBinding>(context, attrs) {

    companion object {
        const val NAME: String = "PopPopBoxButtonView"
    }

    init {
        this.updatePopPopBoxAvailable()
    }

    /**
     * The click runs the callback without checking availability; what happens on a click is left
     * to the caller.
     */
    fun action(callback: () -> Unit) {
        this.setOnClickWithDebounce {
            callback()
        }
    }

    /**
     * When cash pop is off, the background and label are left as they were, and only toVisible
     * runs, with false.
     */
    fun updatePopPopBoxAvailable() {
        if (ZenviTecHelper.useCashPop()) {
            LogTracer.i { "PopPopBoxButtonView -> usePopPopBox -> ${ZenviTecHelper.usePopPopBox} ${ZenviTecHelper.useCashPop()} , updatePopPopBoxAvailable -> ${AppDataStore.PopPopBox.isAvailable}" }
            binding.avtCpCpbblPopPopBoxButtonFrame.setBackgroundResource(
                if (AppDataStore.PopPopBox.isAvailable) {
                    R.drawable.avtcb_vd_poppop_box_button_on
                } else {
                    R.drawable.avtcb_vd_poppop_box_button_off
                }
            )
            // True picks the quantity string and false picks the empty-quantity string, both read
            // from resources.
            binding.avtCpCpbblPopPopBoxQuantity.text = if (AppDataStore.PopPopBox.isAvailable) {
                context.getString(R.string.zenrovel_string_box_button_quantity)
            } else {
                context.getString(R.string.zenrovel_string_box_button_quantity_empty)
            }
        }
        this.toVisible(ZenviTecHelper.useCashPop())
    }
}
