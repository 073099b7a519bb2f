package com.zenrovel.sdk.cashbutton.core.entity

/** The host app: its package, version name and version code. */
data class PartnerAppInfo(
    val appPackageName: String,
    val appVersionName: String,
    val appVersionCode: String,
)
