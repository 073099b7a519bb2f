package com.naver.ads.internal.video

import android.content.Context
import ads.companion.Cache
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * The video player's media cache on ExoPlayer's SimpleCache: one folder in the app's cache directory,
 * the least recently used media evicted past DefaultCacheManager's size. SimpleCache locks its folder,
 * so all ExoPlayerCaches of the process share one, opened on first use.
 */
class ExoPlayerCache(context: Context) : Cache {
    private val appContext = context.applicationContext ?: context

    val simpleCache: SimpleCache by lazy { shared(appContext) }

    private companion object {
        private var instance: SimpleCache? = null

        @Synchronized
        fun shared(context: Context): SimpleCache = instance ?: SimpleCache(
            File(context.cacheDir, "exoplayer_video_cache"),
            LeastRecentlyUsedCacheEvictor(DefaultCacheManager.cacheSizeBytes),
            ExoDatabaseProvider(context),
        ).also { instance = it }
    }
}
