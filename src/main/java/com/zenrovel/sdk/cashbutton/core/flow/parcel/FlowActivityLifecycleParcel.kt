/*
 * Carries an activity tag and a lifecycle event name as a Parcelable, with NAME as a fixed
 * identifying string.
 */
package com.zenrovel.sdk.cashbutton.core.flow.parcel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FlowActivityLifecycleParcel(
    var activityTag: String = "",
    var lifeCycleEvent: String = "",
) : Parcelable {

    companion object {
        const val NAME = "flow-parcel:activity-lifecycle-parcel"
    }
}
