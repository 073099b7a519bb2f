package com.naver.ads.internal.video

import vast.Creative

/**
 * Copies the creative's identifying fields when constructed. Subclasses produce a T through
 * buildAd.
 */
internal abstract class AdWrapper<T>(creative: Creative) {

    val creativeId = creative.id
    val adId = creative.adId
    val sequence = creative.sequence
    val apiFramework = creative.apiFramework
    val universalAdIds = creative.universalAdIds
    val creativeExtensions = creative.creativeExtensions

    public abstract fun resolveWith(resolvedWrapper: DeviceInfo)

    internal abstract fun buildAd(): T
}
