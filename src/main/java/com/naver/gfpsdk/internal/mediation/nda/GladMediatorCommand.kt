package com.naver.gfpsdk.internal.mediation.nda

/** The commands an ad page sends to the SDK as glad://<key>?params. */
internal enum class GladMediatorCommand(val key: String) {
    RESIZE("resize"),
    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),
    AD_META_CHANGED("adMetaChanged"),
    NOT_SUPPORTED("");

    companion object {
        /** Ignores case; a null or unknown key gives NOT_SUPPORTED. */
        @JvmStatic
        fun fromKey(key: String?) = entries.find { it != NOT_SUPPORTED && it.key.equals(key, true) } ?: NOT_SUPPORTED
    }
}
