package com.zenrovel.sdk.cashbutton

/** The host's answer to CashButtonConfig.start in a channeling app. */
interface ICashButtonChannelingCallback {
    fun onSuccess()
    fun onFailure()
}
