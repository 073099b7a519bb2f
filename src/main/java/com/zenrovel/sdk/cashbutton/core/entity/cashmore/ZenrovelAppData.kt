package com.zenrovel.sdk.cashbutton.core.entity.cashmore

import com.zenrovel.sdk.cashbutton.ZenrovelSDK

/**
 * How a channeling (CashMore) host signs its user in: an auth code handed over by another app
 * (with that app's ID, a landing), an auth code alone, an OAuth token, or account data at hand.
 */
data class ZenrovelAppData(
    val authCode: String = "",
    val appID: String = "",
    val appName: String = "",
    val oAuthType: String = "",
    val oAuth: String = "",
    val loginType: ZenrovelSDK.LoginType = ZenrovelSDK.LoginType.LOGIN_TYPE1,
) {
    var accountData: ZenrovelAccountData? = null

    enum class EntryPoint { NONE, LANDING, AUTH_CODE, OAUTH }

    fun entryPoint(): EntryPoint = when {
        authCode.isNotEmpty() && appID.isNotEmpty() -> EntryPoint.LANDING
        authCode.isNotEmpty() -> EntryPoint.AUTH_CODE
        oAuth.isNotEmpty() -> EntryPoint.OAUTH
        else -> EntryPoint.NONE
    }
}
