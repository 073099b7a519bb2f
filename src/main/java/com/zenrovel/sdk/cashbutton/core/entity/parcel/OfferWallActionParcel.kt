package com.zenrovel.sdk.cashbutton.core.entity.parcel

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What happened on an offerwall ad screen, handed back to the list: the item place and the journey step. */
@Parcelize
data class OfferWallActionParcel(
    val currentPosition: Int = 0,
    val journeyType: OfferWallJourneyType = OfferWallJourneyType.NONE,
    val forceRefresh: Boolean = false,
) : Parcelable
