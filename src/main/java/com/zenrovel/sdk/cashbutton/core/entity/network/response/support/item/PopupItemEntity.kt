package com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item

import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType

/** One notice popup: how often it may show (displayType), its image, and where a tap leads. */
data class PopupItemEntity(
    val popupID: String,
    val title: String,
    val imageUrl: String,
    val displayType: PopupNoticeType,
    val landing: String,
    val landingDetail: String,
)
