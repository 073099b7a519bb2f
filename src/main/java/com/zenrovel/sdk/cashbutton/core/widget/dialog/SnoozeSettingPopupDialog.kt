/*
 * Shows a full-screen dimmed popup whose switch turns snooze off or on, and reports back through
 * the callback whenever it closes. The constructor only sets up the window. show() first fills
 * texts and wires listeners in onPreDialogShow, then displays the dialog. The snooze period is
 * read from PrefRepository.Snooze at show time. That same value is used both in the description
 * and when snooze is switched back on.
 */
package com.zenrovel.sdk.cashbutton.core.widget.dialog

import android.app.Activity
import android.view.WindowManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.ICashButtonSnoozeCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.base.BaseCustomDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyComponentSnoozeSettingPopupDialogBinding

internal class SnoozeSettingPopupDialog(
    private val activity: Activity,
    private val callback: ICashButtonSnoozeCallback
) : BaseCustomDialog<AvtcbLyComponentSnoozeSettingPopupDialogBinding>(activity, R.style.Zenrovel_Widget_Dialog_Popup) {

    init {
        // A copy of the current window attributes is changed and then assigned back, because field
        // edits only take effect on reassignment. A dimAmount of 0.8f darkens the content behind
        // to 80%.
        window?.run {
            attributes = WindowManager.LayoutParams().let {
                it.copyFrom(attributes)
                it.dimAmount = 0.8f
                it.width = WindowManager.LayoutParams.MATCH_PARENT
                it.height = WindowManager.LayoutParams.MATCH_PARENT
                it.windowAnimations = R.style.Zenrovel_Animation_Dialog
                it
            }
        }
        // Back press and outside touch may close the dialog, and each of those closes still goes
        // through dismiss() and the callback.
        setCancelable(true)
    }

    private fun onPreDialogShow() {
        val cashButton = "\uce90\uc2dc\ubc84\ud2bc"

        LogTracer.i { "SnoozeSettingPopupDialog -> CashButtonConfig.getCashButtonState() ->${ZenrovelSDK.cashButtonState} infinityMode : ${PrefRepository.Snooze.isInfinityMode()}" }

        // The switch mirrors ZenrovelSDK.cashButtonState at the moment of showing.
        binding.avtCpAlcsspdCashButtonSwitch.isChecked = ZenrovelSDK.cashButtonState

        val exposureSecondPeriod = PrefRepository.Snooze.period
        // In infinity mode the period is left out of the text. Otherwise the format gets
        // cashButton, the period and cashButton again, so the string resource must take those
        // three arguments in that order.
        val description = if (PrefRepository.Snooze.isInfinityMode()) {
            String.format(
                activity.getString(R.string.zenrovel_string_snooze_setting_popup_infinity_mode_message),
                cashButton
            )
        } else {
            String.format(
                activity.getString(R.string.zenrovel_string_snooze_setting_popup_exposure_period_description),
                cashButton,
                exposureSecondPeriod,
                cashButton
            )
        }
        binding.avtCpAlcsspdTvDescription.text = description

        binding.avtCpAlcsspdTvTitle.text =
            String.format(context.getString(R.string.zenrovel_string_snooze_setting_popup_title), cashButton)

        binding.avtCpAlcsspdTvSubTitle.text = String.format(
            context.getString(R.string.zenrovel_string_snooze_setting_popup_exposure_description), cashButton
        )

        binding.avtCpAlcsspdTvSwitchTitle.text = String.format(
            context.getString(R.string.zenrovel_string_snooze_setting_popup_switch_title), cashButton
        )

        // Checking the switch calls setCashButtonSnoozeOff. Unchecking it calls
        // setCashButtonSnoozeOn with the period read above, narrowed to Int.
        binding.avtCpAlcsspdCashButtonSwitch.setOnCheckedChangeListener { _, snoozeToLate ->
            if (snoozeToLate) {
                ZenrovelSDK.setCashButtonSnoozeOff()
            } else {
                ZenrovelSDK.setCashButtonSnoozeOn(exposureSecondPeriod.toInt())
            }
        }

        binding.avtCpAlcsspdClose.setOnClickListener {
            dismiss()
        }
    }

    override fun dismiss() {
        // The callback runs before the window is removed, on every dismiss, not only on the close
        // button.
        callback.onSuccess()
        super.dismiss()
    }

    override fun show() {
        onPreDialogShow()
        super.show()
    }
}
