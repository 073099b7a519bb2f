package com.zenrovel.sdk.cashbutton.core.entity.cashmore

/** The host app account the user signed in with by auth code: its app keys and access token. */
data class ZenrovelAccountData(
    val appID: String = "",
    val appName: String = "",
    val appSecret: String = "",
    val accessToken: String = "",
)
