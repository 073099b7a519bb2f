/*
 * Turns a boolean gate into a login outcome. False reports ERROR directly, and true starts a new
 * FlowLogin whose results reach the same callback through RequestLoginFlowCallback.
 */
package com.zenrovel.sdk.cashbutton

import android.app.Activity
import com.zenrovel.sdk.cashbutton.core.flow.FlowLogin

internal class RequestLoginFlowResultAction(
    private val callback: (resultType: FlowLogin.FlowLoginStatusType) -> Unit,
    private val activity: Activity
) : (Boolean) -> Unit {
    override fun invoke(loginAction: Boolean) {
        when (loginAction) {
            false -> callback.invoke(FlowLogin.FlowLoginStatusType.ERROR)
            else -> FlowLogin(RequestLoginFlowCallback(callback, activity)).requestFlow()
        }
    }
}
