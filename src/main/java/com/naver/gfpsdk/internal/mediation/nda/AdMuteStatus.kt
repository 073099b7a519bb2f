package com.naver.gfpsdk.internal.mediation.nda

/**
 * The panel an [AdMuteView] shows: IDLE only the choices icon, CONFIRM the hide-this-ad question,
 * FEEDBACK the reasons, BLOCKED the blocked message.
 */
internal enum class AdMuteStatus {
    IDLE,
    CONFIRM,
    FEEDBACK,
    BLOCKED,
}
