package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The offerwall ad an ad screen opens, and its place in the list. */
@Parcelize
data class OfferWallParcel(
    val advertiseID: String = "",
    val title: String = "",
    val reward: Int = 0,
    val currentPos: Int = 0,
) : Parcelable
