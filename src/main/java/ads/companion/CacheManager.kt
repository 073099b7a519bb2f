package ads.companion

import provider.CacheProvider
import java.util.ServiceLoader

/** Sizes the media cache of the registered cache provider. */
interface CacheManager {
    fun setCacheSizeMb(cacheSizeMb: Int)

    companion object {
        /** The manager of the registered cache provider with the highest priority; null when none is registered. */
        @JvmStatic
        fun getInstance(): CacheManager? =
            ServiceLoader.load(CacheProvider::class.java).maxByOrNull { it.priority }?.cacheManager
    }
}
