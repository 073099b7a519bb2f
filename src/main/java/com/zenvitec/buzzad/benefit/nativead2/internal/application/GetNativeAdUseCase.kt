/*
 * Passes an ad key straight to the native ad service and returns its Single, which yields the ad
 * tied to that key.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.application

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.service.NativeAdService
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

import io.reactivex.Single

internal class GetNativeAdUseCase(
    private val nativeAdService: NativeAdService,
) {
    operator fun invoke(adKey: Int): Single<NativeAd> {
        return nativeAdService.getNativeAd(adKey)
    }
}
