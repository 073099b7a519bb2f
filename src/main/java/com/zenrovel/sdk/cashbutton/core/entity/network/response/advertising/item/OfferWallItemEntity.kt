package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallJourneyType
import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallProductType

/** One offerwall ad of the list: what it pays, its kind, the section it is listed in and the user's step in it. */
data class OfferWallItemEntity(
    val advertiseID: String,
    val title: String,
    val displayTitle: String,
    val iconUrl: String,
    val reward: Int,
    val productID: OfferWallProductType,
    val journeyState: OfferWallJourneyType,
    val sectionID: String,
)
