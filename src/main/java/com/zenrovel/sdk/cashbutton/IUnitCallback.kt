package com.zenrovel.sdk.cashbutton

/** A callback without a value. */
interface IUnitCallback {
    fun onCallback()
}
