package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The exchange item picked on the exchange screen, for its confirm step. */
@Parcelize
data class ExchangeProductParcel(
    val exchangeItemID: String = "",
    val title: String = "",
    val exchangeAmount: Int = 0,
    val useAmount: Int = 0,
    val imageUrl: String = "",
    val bgResId: Int = 0,
) : Parcelable
