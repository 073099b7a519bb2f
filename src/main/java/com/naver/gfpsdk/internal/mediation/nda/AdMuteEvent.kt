package com.naver.gfpsdk.internal.mediation.nda

/**
 * 광고에서 발생하는 Mute 이벤트
 *
 */
internal enum class AdMuteEvent(val key: String) {
    AD_MUTE_COMPLETED("adMuteCompleted"),// Mute 클릭 이벤트
    TOUCH_STARTED("touchStarted"), // Touch Down 이벤트
    TOUCH_ENDED("touchEnded"), // Touch Up 이벤트
    NOT_SUPPORTED("notSupported"); // 지원하지 않는 key 일 때 반환되는 이벤트

    companion object {
        /**
         * Case-insensitive lookup. A null or unknown key yields NOT_SUPPORTED, never null.
         */
        @JvmStatic
        fun fromKey(key: String?) = values().find { it.key.equals(key, true) } ?: NOT_SUPPORTED
    }
}
