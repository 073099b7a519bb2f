package provider

import android.content.Context
import ads.companion.Cache
import ads.companion.CacheManager

/** A video media cache implementation, found through ServiceLoader; the highest priority wins. */
interface CacheProvider {
    val name: String
    val priority: Int
    val cacheManager: CacheManager
    fun create(context: Context): Cache
}
