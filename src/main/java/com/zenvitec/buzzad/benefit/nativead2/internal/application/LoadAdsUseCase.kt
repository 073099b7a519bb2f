/*
 * Forwards its adKey argument to the service's loadAds, which treats it as the number of ads to
 * request, and returns the loaded count.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.application

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.service.NativeAdService

import io.reactivex.Single

internal class LoadAdsUseCase(
    private val nativeAdService: NativeAdService,
) {
    operator fun invoke(adKey: Int): Single<Int> {
        return nativeAdService.loadAds(adKey)
    }
}
