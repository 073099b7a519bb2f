package com.naver.ads.internal.video

/**
 * Copies the parsed creative's identifying fields when constructed. Subclasses produce a T through
 * buildAd; resolveWith adds what a wrapper's creative carries.
 */
internal abstract class AdWrapper<T>(creative: Creative) {

    val creativeId = creative.id
    val adId = creative.adId
    val sequence = creative.sequence
    val apiFramework = creative.apiFramework
    val universalAdIds = creative.universalAdIds
    val creativeExtensions = creative.creativeExtensions

    public abstract fun resolveWith(resolvedWrapper: Creative)

    internal abstract fun buildAd(): T
}
