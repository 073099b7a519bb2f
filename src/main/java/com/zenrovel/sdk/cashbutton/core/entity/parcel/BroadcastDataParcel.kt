package com.zenrovel.sdk.cashbutton.core.entity.parcel

import com.zenrovel.sdk.cashbutton.core.entity.base.AppLandingType
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A landing sent to the cash button (FlowerBroadcast.ACTION_NAME_LANDING). */
@Parcelize
data class BroadcastDataParcel(
    val landingType: AppLandingType = AppLandingType.NONE,
    val landingDetail: String = "",
) : Parcelable
