/*
 * Hands out one native ad per key, keeping each key's ad in a map and preloaded ads in a queue. A
 * lookup returns the key's ad, else takes the oldest preloaded ad, else fetches a single one;
 * refresh always fetches and replaces the key's ad.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.service

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.nativead2.internal.domain.service.NativeAdService
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Single

internal class NativeAdServiceImpl(
    private val nativeAdRepository: NativeAdRepository,
) : NativeAdService {

    /**
     * Ad currently tied to each key; an entry is replaced on refresh and removed only by dispose.
     */
    private val usingNativeAds: HashMap<Int, NativeAd> = hashMapOf()

    private val cachedNativeAds: ArrayDeque<NativeAd> = ArrayDeque()

    override fun getNativeAd(adKey: Int): Single<NativeAd> {
        if (usingNativeAds.containsKey(adKey)) {
            return Single.just(usingNativeAds[adKey])
        }

        // Hand out a preloaded ad before requesting a new one
        if (cachedNativeAds.isEmpty().not()) {
            usingNativeAds[adKey] = cachedNativeAds.removeFirst()
            return Single.just(usingNativeAds[adKey])
        }

        // If the loaded list is empty, first() throws inside flatMap and the Single ends with an
        // error instead of an ad.
        return nativeAdRepository.loadNativeAds(1, false)
            .flatMap { nativeAds ->
                usingNativeAds[adKey] = nativeAds.first()
                return@flatMap Single.just(nativeAds.first())
            }
    }

    override fun loadAds(requestAdCount: Int): Single<Int> {
        // Appends every loaded ad to the back of the queue, so getNativeAd hands them out in load
        // order; the count emitted is this batch's size.
        return nativeAdRepository.loadNativeAds(requestAdCount, true)
            .flatMap { nativeAds ->
                nativeAds.map { cachedNativeAds.add(it) }
                return@flatMap Single.just(nativeAds.size)
            }
    }

    override fun refreshNativeAd(adKey: Int): Single<NativeAd> {
        return nativeAdRepository.loadNativeAds(1, false)
            .flatMap { nativeAds ->
                usingNativeAds[adKey] = nativeAds.first()
                return@flatMap Single.just(nativeAds.first())
            }
    }

    internal fun dispose() {
        cachedNativeAds.clear()
        usingNativeAds.clear()
    }
}
