/*
 * Adapts FlowLogin results to a single status callback. Success reports LOGIN, and failures are
 * forwarded unchanged except for one case that is handled by a dialog.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.CashMoreLoginDialog

internal class RequestLoginFlowCallback(
    private val callback: (resultType: FlowLogin.FlowLoginStatusType) -> Unit,
    private val activity: Activity
) : FlowLogin.IFlowCallback {
    override fun onFailure(failureType: FlowLogin.FlowLoginStatusType) {
        // An UNAUTHENTICATED failure under LOGIN_TYPE1 shows the login dialog instead, so the
        // callback is not invoked on that path.
        if (failureType == FlowLogin.FlowLoginStatusType.UNAUTHENTICATED && ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) {
            LogTracer.e { RequestLoginFlowFailureMessage() }
            CashMoreLoginDialog(activity).show()
        } else {
            LogTracer.e { RequestLoginFlowFailureTypeMessage(failureType)() }
            callback.invoke(failureType)
        }
    }

    override fun onSuccess() {
        callback.invoke(FlowLogin.FlowLoginStatusType.LOGIN)
    }
}
