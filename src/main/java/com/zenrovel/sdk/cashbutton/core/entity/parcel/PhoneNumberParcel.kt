package com.zenrovel.sdk.cashbutton.core.entity.parcel


import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A phone number sent for verification and the verification it started. */
@Parcelize
data class PhoneNumberParcel(
    val phoneNumber: String = "",
    val verificationID: String = "",
) : Parcelable
