package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item.UserAppItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.extension.until
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The host apps linked with the account of the host's sign-in. */
class ResUserApps : EnvelopeSuccess() {
    var linkAppItems: List<UserAppItemEntity> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        val list = mutableListOf<UserAppItemEntity>()
        json(responseValue).optJSONArray("apps")?.until { list.add(UserAppItemEntity(it.toStringValue("appID"), it.toStringValue("appName"), it.toStringValue("authCode"))) }
        linkAppItems = list
    }
}
