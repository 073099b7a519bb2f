/*
 * Handles the result of the login flow started during button initialization. On success it
 * synchronizes app popups and then builds the layout through SynchronizedInitCallback. On ERROR,
 * FORBIDDEN or INSPECTION it still initializes ad networks and hands a new CashButtonLayout to the
 * caller, showing a snackbar for FORBIDDEN unless the start is invisible. On UNAUTHENTICATED it
 * shows a dialog and reports null, and any other status produces no callback at all.
 */
package com.zenrovel.sdk.cashbutton.ui

import android.app.Activity

import com.zenrovel.sdk.cashbutton.ICashButtonCallback
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.advertise.ADNetworkInitializer
import com.zenrovel.sdk.cashbutton.core.entity.base.CustomSnackbarType
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin.FlowLoginStatusType
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.widget.dialog.UnauthenticatedPopupDialog

internal class FlowLoginCallback(private val activity: Activity, private val callback: ICashButtonCallback, private val withInVisibleStart: Boolean) : FlowLogin.IFlowCallback {
    override fun onFailure(failureType: FlowLoginStatusType) {
        LogTracer.e(jsonMessage = FailureLogMessage(failureType))
        when (failureType) {
            FlowLoginStatusType.ERROR, FlowLoginStatusType.FORBIDDEN, FlowLoginStatusType.INSPECTION -> {
                ADNetworkInitializer.initialize(context = activity)
                // The snackbar is skipped for invisible starts, so a forbidden account gets no
                // visible notice in that case.
                if (failureType == FlowLoginStatusType.FORBIDDEN && withInVisibleStart.not()) {
                    activity.let {
                        val message = it.getString(R.string.zenrovel_string_account_forbidden_message, "캐시버튼", "캐시버튼")
                        it.showSnackBar(message, CustomSnackbarType.LENGTH_LONG)
                    }
                }
                // withInVisibleStart is passed here, so the caller's invisible-start request
                // applies as on the success path.
                callback.onSuccess(
                    CashButtonLayout(
                        activity = activity,
                        cashButtonCallback = callback,
                        withInVisibleStart = withInVisibleStart
                    )
                )
            }

            FlowLoginStatusType.UNAUTHENTICATED -> {
                UnauthenticatedPopupDialog(activity).show()
                // The caller receives null here and must handle having no layout.
                callback.onSuccess(null)
            }

            else -> Unit
        }
    }

    /**
     * Ad-network initialization waits for SynchronizedInitCallback, which runs after popup
     * synchronization.
     */
    override fun onSuccess() {
        AppDataStore.AppPopups.synchronization(
            SynchronizedInitCallback(
                activity = activity,
                callback = callback,
                withInVisibleStart = withInVisibleStart
            )
        )
    }
}
