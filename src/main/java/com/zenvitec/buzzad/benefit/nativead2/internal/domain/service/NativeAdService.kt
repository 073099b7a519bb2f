/*
 * Gives ads per key: reuse or fetch one, preload a batch and report its size, or replace a key's
 * ad.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.domain.service

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Single

internal interface NativeAdService {
    fun getNativeAd(adKey: Int): Single<NativeAd>
    fun loadAds(requestAdCount: Int): Single<Int>
    fun refreshNativeAd(adKey: Int): Single<NativeAd>
}
