/*
 * Gates an action behind a one-time age check and shows a birth-date dialog when one is needed.
 * ageVerify calls back at once with false if the user is already verified, or with true if this
 * position needs no check. Otherwise it shows a single shared AgeVerifyInputDialog. When the
 * entered date posts successfully, saveAgeInfo marks the account verified, triggers a profile
 * update and ZenviTecHelper init, and then the dialog is dismissed and the callback gets false.
 * onDismiss clears the shared dialog, so the next call builds a fresh one.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.annotation.SuppressLint
import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.AgeVerifyInputDialog

object AgeVerifyHelper {

    enum class Position {
        CASH_BUTTON, CASH_TICKET, BOX, ETC
    }

    const val NAME = "AgeVerifyHelper"
    private var isShow: Boolean = false

    /**
     * Holds the one dialog across calls. Its listener keeps the activity and callbacks from the
     * call that created it, so calls made while it exists do not replace them.
     */
    @SuppressLint("StaticFieldLeak")
    private var ageVerifyInputDialog: AgeVerifyInputDialog? = null


    private fun saveAgeInfo(activity: Activity, birthDay: String, callback: (Boolean) -> Unit) {
        ApiAccount.postUserAge(birthDay, object : IEnvelopeCallback<ResVoid> {
            // Only a toast is shown here and the callback is not invoked, so the dialog stays open
            // for another attempt.
            override fun onFailure(failure: EnvelopeFailure) {
                failure.showToast(activity)
            }

            override fun onSuccess(success: ResVoid) {
                // Set before the callback, so every later ageVerify call returns false at the
                // stored-flag check without showing the dialog.
                PrefRepository.Account.ageVerified = true

                Flower.profileUpdate(NAME)
                val application = activity.application
                ZenviTecHelper.init(application)

                callback.invoke(false)
            }
        })
    }

    fun ageVerify(
        activity: Activity,
        position: Position = Position.ETC,
        callback: (Boolean) -> Unit
    ) {
        // Forwards with an empty dismiss lambda.
        ageVerify(activity, position, callback, {})
    }

    fun ageVerify(
        activity: Activity,
        position: Position = Position.ETC,
        callback: (Boolean) -> Unit,
        dismissCallback: () -> Unit = {}
    ) {
        // ETC always requires the check, while the other three positions follow the account-level
        // setting.
        val needAgeVerification = when (position) {
            Position.CASH_BUTTON, Position.CASH_TICKET, Position.BOX -> AppConstants.Account.needAgeVerification
            Position.ETC -> true
        }

        LogTracer.i { NAME + " -> position : " + position + " needAgeVerification : " + needAgeVerification }

        // The stored flag wins over the position rule. A verified user gets false even where no
        // check is needed, and only an unverified user with no check needed gets true.
        if (PrefRepository.Account.ageVerified) {
            callback.invoke(false)
            return
        }
        if (!needAgeVerification) {
            callback.invoke(true)
            return
        }

        // Reusing an existing dialog and the isShowing test below keep repeated calls from
        // stacking or re-showing a second dialog.
        if (ageVerifyInputDialog == null) {
            ageVerifyInputDialog =
                AgeVerifyInputDialog(activity, object : AgeVerifyInputDialog.IPopupAction {
                    override fun onAgeVerify(
                        dialog: AgeVerifyInputDialog,
                        birthDay: String
                    ) {
                        saveAgeInfo(activity, birthDay) { isNeedRedirect ->
                            dialog.dismiss()
                            callback.invoke(isNeedRedirect)
                        }
                    }

                    override fun onDismiss() {
                        // Clearing the field here lets the next ageVerify create a new dialog
                        // bound to that call's activity and callbacks.
                        ageVerifyInputDialog = null
                        dismissCallback.invoke()
                    }
                })
        }

        ageVerifyInputDialog?.let { dialog ->
            if (dialog.isShowing.not()) {
                dialog.show()
            }
        }
    }
}
