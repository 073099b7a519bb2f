/*
 * Registers a CacheProvider named ExoPlayer through AutoService's service-loader entry. Its create
 * builds a new ExoPlayerCache for the given Context, and it is paired with DefaultCacheManager.
 */
package com.naver.ads.internal.video

import android.content.Context
import ads.companion.Cache
import ads.companion.CacheManager
import com.google.auto.service.AutoService
import provider.CacheProvider

@AutoService(CacheProvider::class)
class ExoPlayerCacheProvider : CacheProvider {
    override val name = "ExoPlayer"
    override val priority: Int = 0
    override val cacheManager: CacheManager = DefaultCacheManager

    override fun create(context: Context): Cache = ExoPlayerCache(context)
}
