package com.naver.gfpsdk.internal.mediation.nda

/** What a JS-tag ad page reports as gfptag://<key> once its tag has run. */
internal enum class LoadStatus(val key: String) {
    FINISH_LOAD("finishLoad"),
    FAIL_LOAD("failLoad"),
    NOT_SUPPORTED("");

    companion object {
        /** Ignores case; a null or unknown key gives NOT_SUPPORTED. */
        @JvmStatic
        fun fromKey(key: String?) = entries.find { it != NOT_SUPPORTED && it.key.equals(key, true) } ?: NOT_SUPPORTED
    }
}
