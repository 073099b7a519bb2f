package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAccountData
import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** A sign-in by the host's auth code: the token, the host app's keys, and whether it may switch. */
class ResUserLoginAuthCode : EnvelopeSuccess() {
    var accessToken: String = ""
        private set
    var switchAvailable: Boolean = false
        private set
    private var appID: String = ""
    private var appName: String = ""
    private var appSecret: String = ""

    fun makeAccountData(): ZenrovelAccountData = ZenrovelAccountData(appID, appName, appSecret, accessToken)

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        accessToken = body.toStringValue("accessToken")
        switchAvailable = body.toBooleanValue("switchAvailable")
        appID = body.toStringValue("appID")
        appName = body.toStringValue("appName")
        appSecret = body.toStringValue("appSecret")
    }
}
