package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** How a use-cash screen (pick, exchange, banking ...) opens: full screen or in a menu, the item to land on. */
@Parcelize
data class UseCashParcel(
    val fullscreen: Boolean = true,
    var itemID: String? = "",
    val checkStatus: Boolean = true,
    val isRoot: Boolean = false,
) : Parcelable {
    /** The item to land on; cleared once the screen has scrolled to it. */
    var landingItemID: String?
        get() = itemID
        set(value) {
            itemID = value
        }
    val fromUseCashMenu: Boolean get() = isRoot
}
