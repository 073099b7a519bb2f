package com.zenrovel.sdk.cashbutton

/** Told whether the cash button screen used the back press. */
interface ICashButtonBackPressedListener {
    fun onBackPressed(isSuccess: Boolean)
}
