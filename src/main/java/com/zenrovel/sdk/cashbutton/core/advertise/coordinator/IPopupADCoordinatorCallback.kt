package com.zenrovel.sdk.cashbutton.core.advertise.coordinator

import android.view.View

/** A popup placement's outcome: the ad view (and whether its network is excluded from rewards), or a failure. */
interface IPopupADCoordinatorCallback {
    fun onSuccess(adView: View, isExcludeNetwork: Boolean)
    fun onFailure(isBlocked: Boolean)
}
