package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The notice a screen opens. */
@Parcelize
data class NoticeParcel(
    val noticeID: String = "",
) : Parcelable
