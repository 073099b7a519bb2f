package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The CPC ad the in-app browser opens: its click, landing page and reward. */
@Parcelize
data class CpcInAppBrowserParcel(
    val postbackParameter: String = "",
    val landingUrl: String = "",
    val rewardDelay: Long = 0L,
    val reward: Int = 0,
    val rewardAble: Boolean = false,
) : Parcelable {
    val clickID: String get() = postbackParameter
}
