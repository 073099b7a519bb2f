/*
 * Carries whether an exchange completed successfully and an error message as a Parcelable,
 * defaulting to unsuccessful with an empty message.
 */
package com.zenrovel.sdk.cashbutton.core.flow.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowExchangeEventCompletedParcel(
    var isSuccess: Boolean = false,
    var errorMessage: String = ""
) : Parcelable {

    companion object {
        const val NAME = "parcel:flow-exchange-event-completed-parcel"
    }
}
