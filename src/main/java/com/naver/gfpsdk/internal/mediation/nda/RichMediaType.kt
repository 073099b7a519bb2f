/*
 * Maps rich media keys to known types, matching case-insensitively.
 */
package com.naver.gfpsdk.internal.mediation.nda

enum class RichMediaType constructor(val key: String) {
    MRAID("mraid"),
    GFP_TAG("gfptag"),
    GLAD_MEDIATOR("glad"),
    GLAD_AD_MUTE("gladAdMute"),
    DATA_URL("data"),
    NOT_SUPPORTED("");

    companion object {

        /**
         * A null or unmatched key falls back to NOT_SUPPORTED instead of throwing.
         */
        @JvmStatic
        fun fromKey(key: String?): RichMediaType {
            return entries.firstOrNull { type ->
                type.key.equals(key, ignoreCase = true)
            } ?: NOT_SUPPORTED
        }
    }
}
