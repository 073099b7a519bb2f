package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.view.View

/** A linear (banner) placement's outcome: the ad view, or a failure. */
interface ILinearADCoordinatorCallback {
    fun oSuccess(adView: View)
    fun onFailure(isBlocked: Boolean)
}
