package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAccountData
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess

/** The host app account an auth code and its password open: its app keys and access token. */
class ResUserPasswordCompare : EnvelopeSuccess() {
    var appID: String = ""
        private set
    var appName: String = ""
        private set
    var appSecret: String = ""
        private set
    var accessToken: String = ""
        private set

    override fun makeBody(responseValue: String) {
        val body = json(responseValue)
        appID = body.toStringValue("appID")
        appName = body.toStringValue("appName")
        appSecret = body.toStringValue("appSecret")
        accessToken = body.toStringValue("accessToken")
    }

    fun makeAccountData(): ZenrovelAccountData = ZenrovelAccountData(appID, appName, appSecret, accessToken)
}
