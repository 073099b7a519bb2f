/*
 * Exposes the two coin-balance requests as suspend functions. Each wraps an ApiButton call in a
 * cancellable suspension and returns the ResAbleCoin its callback resumes with, or throws the
 * PointHomeError that callback resumes with.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.network.reomte.ApiButton
import com.zenrovel.pointhome.network.response.ResAbleCoin
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.suspendCancellableCoroutine

object ButtonFunctions {
    private const val TAG = "[ButtonFunctions]"

    suspend fun getCoin(serviceData: PointHomeServiceData): ResAbleCoin {
        return suspendCancellableCoroutine { cont ->
            ApiButton.getCash(
                serviceData,
                callback = GetCoinCallback(cont)
            )
        }
    }

    /**
     * Differs from getCoin only in calling getCashBasic and completing through
     * ChannelingCoinCallback.
     */
    suspend fun getCoinWithChanneling(serviceData: PointHomeServiceData): ResAbleCoin {
        return suspendCancellableCoroutine { cont ->
            ApiButton.getCashBasic(
                serviceData,
                callback = ChannelingCoinCallback(cont)
            )
        }
    }
}
