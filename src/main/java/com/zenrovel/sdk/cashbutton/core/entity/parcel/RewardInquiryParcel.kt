package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A reward inquiry about one ad (contact screen): the ad, an earlier inquiry if any, and its state. */
@Parcelize
data class RewardInquiryParcel(
    val advertiseID: String = "",
    val contactID: String? = null,
    val title: String = "",
    val state: Int = 0,
) : Parcelable
