package com.zenrovel.sdk.cashbutton.core.entity.parcel

import com.zenrovel.sdk.cashbutton.core.entity.base.WindowStyleType
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether a screen shows as a normal screen or a popup. */
@Parcelize
data class WindowStyleParcel(
    val style: WindowStyleType = WindowStyleType.NORMAL,
) : Parcelable {
    val windowStyle: WindowStyleType get() = style
}
