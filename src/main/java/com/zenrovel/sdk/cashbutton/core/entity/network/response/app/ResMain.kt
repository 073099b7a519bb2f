package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The cash-more main screen's items: its tabs (groupName "tab") and menu entries ("menu"). */
class ResMain : EnvelopeSuccess() {
    data class MainMenuItemEntity(
        val groupName: String,
        val type: String,
        val title: String,
        val code: String,
    )

    var items: List<MainMenuItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<MainMenuItemEntity>()
        json(responseValue).optJSONArray("items")?.until {
            list.add(
                MainMenuItemEntity(
                    groupName = it.toStringValue("groupName"),
                    type = it.toStringValue("type"),
                    title = it.toStringValue("title"),
                    code = it.toStringValue("code"),
                )
            )
        }
        items = list
    }
}
