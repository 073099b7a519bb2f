/*
 * Parcelable wrapper for one app-paused flag, defaulting to false and identified by NAME.
 */
package com.zenrovel.sdk.cashbutton.core.flow.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowPostAppPausedParcel(
    val isAppPaused: Boolean = false
) : Parcelable {

    companion object {
        const val NAME = "parcel:flow-post-app-paused-parcel"
    }
}
