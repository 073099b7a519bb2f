/*
 * Gates account-bound actions for guest users. verifyAccount decides from the stored provider type
 * and the action whether to interrupt. If it does, it shows a confirm dialog whose message depends
 * on the VerifyAccountActionType and whose create button opens AccountRegisterActivity. Otherwise
 * the caller's callback runs. Once the dialog is shown, that callback is not invoked by either
 * button.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.ui.common.account.register.AccountRegisterActivity

internal object VerifyAccountLinkHelper {
    private fun makeDialogMessage(activity: Activity, actionType: VerifyAccountActionType): String {
        return when (actionType) {
            VerifyAccountActionType.ACQUIRE_CASH -> {
                // With an integer balance, dividing by 1,000 and multiplying back drops the
                // remainder: 3,450 becomes 3 and then 3,000. That value is formatted into the
                // string, and the result then passes through inAppPointName.
                val text = String.format(
                    activity.getString(R.string.zenrovel_string_verify_account_action_acquire_1000_cash),
                    AppDataStore.Cash.balance / 1_000 * 1_000
                )
                text.inAppPointName
            }

            VerifyAccountActionType.PICK -> activity.getString(R.string.zenrovel_string_verify_account_action_pick)
            VerifyAccountActionType.PURCHASE -> activity.getString(R.string.zenrovel_string_verify_account_action_purchase)
            VerifyAccountActionType.BARCODE -> activity.getString(R.string.zenrovel_string_verify_account_action_barcode)
            VerifyAccountActionType.BANKING -> activity.getString(R.string.zenrovel_string_verify_account_action_banking)
            VerifyAccountActionType.CONTACT_REWARD -> activity.getString(R.string.zenrovel_string_verify_account_action_contact_reward)
            VerifyAccountActionType.INVITE_FRIEND -> activity.getString(R.string.zenrovel_string_verify_account_action_invite_friend)
            VerifyAccountActionType.INPUT_INVITE_CODE -> activity.getString(R.string.zenrovel_string_verify_account_action_invite_input_code)
            VerifyAccountActionType.COPY_INVITE_CODE -> activity.getString(R.string.zenrovel_string_verify_account_action_copy_invite_code)
        }
    }

    private fun showLinkDialog(activity: Activity, actionType: VerifyAccountActionType) {
        // Create opens AccountRegisterActivity with false as its second argument; cancel does
        // nothing.
        MessageDialogHelper.determine(
            activity = activity,
            message = makeDialogMessage(activity, actionType),
            positiveNameID = R.string.zenrovel_string_button_create,
            negativeNameID = R.string.zenrovel_string_button_cancel,
            onPositive = { AccountRegisterActivity.start(activity, false) },
            onNegative = {}
        ).show()
    }

    fun verifyAccount(
        activity: Activity,
        actionType: VerifyAccountActionType,
        callback: () -> Unit = {}
    ) {
        // Only GUEST accounts can reach the dialog; every other provider type goes straight to the
        // callback.
        val useLinkAction: Boolean = when (PrefRepository.Account.providerType) {
            UserProviderType.GUEST -> {

                // For a guest, ACQUIRE_CASH skips the dialog when the balance is not a whole
                // multiple of 1,000, as with 3,450 % 1,000 = 450, and the callback runs instead. A
                // balance of 3,000 or 0 leaves no remainder and shows the dialog, as does every
                // other action.
                if (actionType == VerifyAccountActionType.ACQUIRE_CASH && AppDataStore.Cash.balance % 1_000 != 0) {
                    false
                } else {
                    true
                }

            }
            /* Not Required */
            else -> false
        }
        when (useLinkAction) {
            true -> showLinkDialog(activity = activity, actionType = actionType)
            false -> callback()
        }
    }
}
