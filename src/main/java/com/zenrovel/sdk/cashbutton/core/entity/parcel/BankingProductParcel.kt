package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The banking product picked on the banking screen, for its confirm step. */
@Parcelize
data class BankingProductParcel(
    val name: String = "",
    val won: Int = 0,
    val cash: Int = 0,
    val iconUrl: String = "",
    val bgResId: Int = 0,
) : Parcelable {
    val iconBgResId: Int get() = bgResId
}
