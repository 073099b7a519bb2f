/*
 * Carries three integer values, receivableCount, receivableRvCount and quantity, as a Parcelable,
 * each defaulting to zero, with NAME as its identifier.
 */
package com.zenrovel.sdk.cashbutton.core.flow.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowRvTicketConditionParcel(
    var receivableCount: Int = 0,
    var receivableRvCount: Int = 0,
    var quantity: Int = 0
) : Parcelable {

    companion object {
        const val NAME = "parcel:flow-rv-ticket-condition-parcel"
    }
}
