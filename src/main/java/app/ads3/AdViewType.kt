package app.ads3

/**
 * The ad style type of a GFP native answer (adStyle.type): a native ad in a banner or in a feed,
 * or a plain image banner.
 */
enum class AdViewType(val code: String) {
    BANNER_NATIVE("banner_native"),
    FEED_NATIVE("feed_native"),
    BANNER_IMAGE("banner_image");

    companion object {
        /** The type whose code (or name) equals the given one, ignoring case; null for any other. */
        @JvmStatic
        fun fromCode(code: String?): AdViewType? =
            values().firstOrNull { it.code.equals(code, ignoreCase = true) || it.name.equals(code, ignoreCase = true) }
    }
}
