/*
 * Loads native ads through one NativeAdLoader built from the unit id, asking for the given count
 * with image, SDK and large SDK banner types turned off. Each request runs on the io scheduler,
 * delivers on the Android main thread, and ends in an error if no result arrives within the
 * timeout.
 */
package com.zenvitec.buzzad.benefit.nativead2.internal.data.repository

import com.zenvitec.buzzad.benefit.nativead2.internal.domain.repository.NativeAdRepository
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams

import java.util.concurrent.TimeUnit

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class NativeAdRepositoryImpl(
    unitId: String,
) : NativeAdRepository {

    private val nativeAdLoader = NativeAdLoader(unitId)

    override fun loadNativeAds(adCount: Int, isFirstRequest: Boolean): Single<List<NativeAd>> {
        return requestNativeAds(adCount, isFirstRequest)
    }

    private fun requestNativeAds(adCount: Int?, isFirstRequest: Boolean): Single<List<NativeAd>> {
        // The isFirstRequest flag becomes the loader's refresh setting, so the service's bulk load
        // sends true and single-ad fetches send false.
        val params = NativeAdLoaderParams.Builder()
            .count(adCount)
            .imageTypesEnabled(false)
            .sdkTypeEnabled(false)
            .sdkBannerLargeTypeEnabled(false)
            .refresh(isFirstRequest)
            .build()

        return nativeAdLoader.loadAds(params)
            .timeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        private const val TIMEOUT_MILLIS = 5000L
    }
}
