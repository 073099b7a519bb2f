package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The Naver Pay exchange item picked, for its confirm step. */
@Parcelize
data class NaverPayProductParcel(
    val exchangeItemId: String = "",
) : Parcelable
