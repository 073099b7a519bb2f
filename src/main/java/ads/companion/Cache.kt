package ads.companion

/**
 * The video player's media cache, made per context by the registered cache provider. Caching can
 * be switched off for the whole process; the NDA provider does so when its cache size is 0 or less.
 */
interface Cache {
    companion object {
        @Volatile
        private var cacheEnabled = true

        @JvmStatic
        fun setCacheEnabled(enabled: Boolean) {
            cacheEnabled = enabled
        }

        @JvmStatic
        fun isCacheEnabled(): Boolean = cacheEnabled
    }
}
