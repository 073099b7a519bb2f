package com.zenrovel.sdk.cashbutton.core.entity.network.response.app.item

/** A host app the user's account is linked with. */
data class UserAppItemEntity(val appID: String, val appName: String, val authCode: String = "")
