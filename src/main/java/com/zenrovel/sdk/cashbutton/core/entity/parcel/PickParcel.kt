package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The pick item (gift) opened from the pick or purchase list. */
@Parcelize
data class PickParcel(
    val pickItemID: String = "",
    val brandName: String = "",
    val title: String = "",
    val amount: Int = 0,
    val imageUrl: String = "",
    val absolute: Boolean = false,
) : Parcelable
