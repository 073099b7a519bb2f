package com.zenrovel.sdk.cashbutton.core.entity.network.response.support

import com.zenrovel.sdk.cashbutton.core.entity.base.PopupNoticeType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.item.PopupItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toIntValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The notice popups to show, in the server's order. */
class ResPopup : EnvelopeSuccess() {
    var items: List<PopupItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<PopupItemEntity>()
        json(responseValue).optJSONArray("popups")?.until {
            list.add(
                PopupItemEntity(
                    popupID = it.toStringValue("popupID"),
                    title = it.toStringValue("title"),
                    imageUrl = it.toStringValue("imageUrl"),
                    displayType = PopupNoticeType.from(it.toIntValue("displayType")),
                    landing = it.toStringValue("landing"),
                    landingDetail = it.toStringValue("landingDetail"),
                )
            )
        }
        items = list
    }
}
