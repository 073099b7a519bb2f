package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The inventory item opened from the inventory list, and its place in the list. */
@Parcelize
data class InventoryDetailParcel(
    val storeID: String = "",
    val name: String = "",
    val position: Int = 0,
) : Parcelable {
    val adapterPosition: Int get() = position
    val title: String get() = name
}
