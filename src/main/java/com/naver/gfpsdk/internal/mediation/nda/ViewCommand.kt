/*
 * Resolves a command key to its enum value ignoring case, so "Resize" gives RESIZE. Any key not
 * listed, such as "foo", falls back to NOT_SUPPORTED.
 */
package com.naver.gfpsdk.internal.mediation.nda

import kotlin.jvm.JvmStatic

internal enum class ViewCommand(val key: String) {
    RESIZE("resize"),
    EXPOSURE_CHANGE_SETTING("exposureChangeSetting"),
    AD_META_CHANGED("adMetaChanged"),
    NOT_SUPPORTED("notSupported");

    companion object {
        @JvmStatic
        fun fromKey(key: String): ViewCommand {
            return values().find { it.key.equals(key, ignoreCase = true) } ?: NOT_SUPPORTED
        }
    }
}
