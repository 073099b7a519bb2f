package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The terms document a screen opens, and whether it was opened from the join flow. */
@Parcelize
data class TermsParcel(
    val id: String = "",
    val fromJoin: Boolean = false,
) : Parcelable
