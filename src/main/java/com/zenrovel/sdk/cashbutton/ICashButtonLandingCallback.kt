package com.zenrovel.sdk.cashbutton

/** Told where a notification landing leads, by its landing code. */
interface ICashButtonLandingCallback {
    fun onLanding(landingCode: String)
}
