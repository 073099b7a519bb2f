package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising.item

import com.zenrovel.sdk.cashbutton.core.entity.base.OfferWallListType

/** One tab of the offerwall (GET advertising/offerwalls/tabs): its list type and the sections it shows. */
data class OfferWallTabEntity(
    val tabID: String,
    val tabName: String,
    val listType: OfferWallListType,
    val sortOrder: Int,
    val sectionList: List<String>,
)
