package com.naver.ads.internal.video

import ads.companion.CacheManager

/**
 * Sizes ExoPlayerCache: the size the NDA provider options give (0 until set; 0 or less keeps nothing).
 */
object DefaultCacheManager : CacheManager {
    @Volatile
    var cacheSizeMb: Int = 0
        private set

    override fun setCacheSizeMb(cacheSizeMb: Int) {
        this.cacheSizeMb = cacheSizeMb
    }

    val cacheSizeBytes: Long
        get() = cacheSizeMb.coerceAtLeast(0) * 1024L * 1024L
}
