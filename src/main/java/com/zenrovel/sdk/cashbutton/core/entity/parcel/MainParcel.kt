package com.zenrovel.sdk.cashbutton.core.entity.parcel

import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the dashboard (AvtDashBoardMainActivity) opens on: its tab, an item to land on, and flags. */
@Parcelize
data class MainParcel(
    val bottomTabMenuType: BottomTabMenuType = BottomTabMenuType.OFFERWALL,
    val advertiseID: String = "",
    val isClickMainAttendanceBox: Boolean = false,
    val forceLoad: Boolean = false,
) : Parcelable {
    companion object {
        fun createWithTab(tab: BottomTabMenuType) = MainParcel(bottomTabMenuType = tab)

        fun createWithOfferwall(tag: String = "", forceLoad: Boolean = false) =
            MainParcel(bottomTabMenuType = BottomTabMenuType.OFFERWALL, advertiseID = tag, forceLoad = forceLoad)
    }
}
