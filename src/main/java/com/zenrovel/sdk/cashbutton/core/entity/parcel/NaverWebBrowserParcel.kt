package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The Naver login page the exchange opens, and the item it is for. */
@Parcelize
data class NaverWebBrowserParcel(
    val loginUrl: String = "",
    val exchangeItemId: String = "",
) : Parcelable
