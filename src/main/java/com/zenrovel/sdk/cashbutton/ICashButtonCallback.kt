package com.zenrovel.sdk.cashbutton

import com.zenrovel.sdk.cashbutton.ui.CashButtonLayout

interface ICashButtonCallback {
    fun onSuccess(view: CashButtonLayout?)
    /**
     * The empty default means implementers need only override onSuccess.
     */
    fun onDashBoardStateChange(state: CashButtonLayout.State) {}

    /** The SDK could not start (e.g. initialization failed); the empty default ignores it. */
    fun onFailure(statusCode: StatusCode, rspCode: RspCode) {}
}
