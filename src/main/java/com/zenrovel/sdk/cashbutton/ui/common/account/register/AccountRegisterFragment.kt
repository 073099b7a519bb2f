/*
 * Shows the lobby of the registration activity and sends its three buttons to that activity:
 * close, start the join path, and start recovery. It holds a reference to the parent activity from
 * onCreate and makes a loading dialog bound to that activity. The dialog is dismissed in onStop
 * and onDestroy, and any exception thrown there is logged and not rethrown.
 */
package com.zenrovel.sdk.cashbutton.ui.common.account.register

import android.os.Bundle
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoadingDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyAccountRegisterFragmentBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseFragment

internal class AccountRegisterFragment : AppBaseFragment<AvtcbLyAccountRegisterFragmentBinding>() {
    companion object {
        const val CODE = "00000"
        const val NAME = "AccountRegisterFragment"
        fun createInstance() = AccountRegisterFragment()
    }

    private lateinit var parentActivity: AccountRegisterActivity
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the fragment is attached to any other activity, so it must
        // only be created through AccountRegisterActivity.moveLobby.
        parentActivity = (activity as AccountRegisterActivity)
        loadingDialog = LoadingDialog(parentActivity)
    }

    override fun onCompleteViewBinding() {
        // Both labels run their resource string through the inAppPointName extension before it is
        // shown.
        binding.avtCpArfTvActionClose.text = (getString(R.string.zenrovel_string_account_main_description)).inAppPointName
        binding.avtCpArfTvRecovery.text = (getString(R.string.zenrovel_string_account_recovery)).inAppPointName
        binding.avtCpArfIvActionClose.setOnClickListener {
            // With no tab argument, closeActivity only finishes the activity.
            parentActivity.closeActivity()
        }
        binding.avtCpArfButtonJoin.setOnClickListener {
            parentActivity.moveJoinPhoneVerity(true)
        }
        binding.avtCpArfButtonRecovery.setOnClickListener {
            parentActivity.moveRecovery(true)
        }
    }

    /**
     * The dialog is dismissed in both onStop and onDestroy. A dismiss that throws is logged as an
     * error so it never breaks teardown.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onDestroy -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onDestroy -> dismiss -> error -> ${e.message}" }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            loadingDialog.dismiss()
            LogTracer.i { "${NAME} -> LifeCycle -> onStop -> loadingDialog:dismiss" }
        } catch (e: Exception) {
            LogTracer.e { "${NAME} -> onStop -> dismiss -> error -> ${e.message}" }
        }
    }
}
