package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The news article opened from the news pick list: its reward and the scroll share (percent) that earns it. */
@Parcelize
data class NewsPickViewParcel(
    val newsID: String = "",
    val cashAmount: Int = 0,
    val scrollYPosition: Int = 0,
) : Parcelable {
    val rewardCash: Int get() = cashAmount
    val scrollOffeset: Int get() = scrollYPosition
}
