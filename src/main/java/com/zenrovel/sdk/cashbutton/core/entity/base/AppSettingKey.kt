package com.zenrovel.sdk.cashbutton.core.entity.base

/** A settings section the SDK can ask for on its own (the "keys" of GET /app/settings). */
enum class AppSettingKey(val value: String) {
    SNOOZE("snooze")
}
