/*
 * Fetches profile data for a list of resources through ApiProfile.reqProfile, with two front ends
 * over the same request. The callback form passes the profile JSON or the failure straight to the
 * caller's lambdas. The suspending form turns the callback into a coroutine result or exception.
 * Only the suspending form logs failures and fills serviceData.loginRaw when it is empty.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.builder.PointHomeService
import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.reomte.ApiProfile
import com.zenrovel.pointhome.network.response.ResProfile
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal object ProfileFunctions {
    const val NAME = "ProfileFunctions"

    fun hostRequestProfile(
        resources: Array<PointHomeService.Resource>,
        serviceData: PointHomeServiceData,
        success: (JSONObject) -> Unit,
        fail: (EnvelopeFailure) -> Unit
    ) {
        // Resources are sent as their value strings, in the array's order, so an empty array sends
        // an empty list.
        val convertedResources = resources.map { it.value }
        ApiProfile.reqProfile(serviceData, convertedResources, object: IEnvelopeCallback<ResProfile> {
            override fun onFailure(failure: EnvelopeFailure) {
                fail(failure)
            }
            override fun onSuccess(success: ResProfile) {
                success(success.profileData)
            }
        })
    }

    /**
     * Suspends until the callback fires. Success resumes with profileData, and failure resumes
     * with the PointHomeError built from the envelope failure, which the caller sees as a thrown
     * exception.
     */
    suspend fun sdkRequestProfile(
        resources: Array<PointHomeService.Resource>,
        serviceData: PointHomeServiceData
    ) : JSONObject = suspendCancellableCoroutine { continuation ->
        val convertedResources = resources.map {
            it.value
        }
        ApiProfile.reqProfile(serviceData, convertedResources, object: IEnvelopeCallback<ResProfile> {
            override fun onFailure(failure: EnvelopeFailure) {
                LogTracer.e { "$NAME -> sdkRequestProfile -> onFailure { failure: $failure }" }
                continuation.resumeWithException(PointHomeError.of(failure))
            }
            override fun onSuccess(success: ResProfile) {
                // Copies loginRaw from the response only when serviceData holds none yet, so an
                // existing value on this shared object survives later profile requests.
                if (serviceData.loginRaw.isEmpty()) {
                    serviceData.loginRaw = success.loginRaw
                }

                continuation.resume(success.profileData)
            }
        })
    }
}
