/*
 * Connects the settings response to the suspended requestAppSettings coroutine. A failure resumes
 * it with a PointHomeError built from the EnvelopeFailure. A success parses settingData into
 * serviceData, caches its JSON text in the preferences for serviceData.appID, then resumes.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.network.response.ResSettings
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class AppSettingsCallback(
    private val cont: Continuation<Unit>,
    private val serviceData: PointHomeServiceData,
) : IEnvelopeCallback<ResSettings> {
    override fun onFailure(failure: EnvelopeFailure) = with(cont) {
        LogTracer.e { "settingData fail -> $failure" }
        resumeWithException(PointHomeError.of(failure))
    }

    override fun onSuccess(success: ResSettings) = with(cont) {
        try {
            // A response with null settingData is reported to the caller as SERVER_ERROR.
            success.settingData?.let {
                AppDataStore.parseSetting(serviceData, it)

                val appConfig = PrefRepository.Account(serviceData.appID)
                // This is written only after parseSetting returns, so text that failed to parse is
                // never cached.
                appConfig.appSetting = success.settingData.toString()

                with(cont) {
                    resume(Unit)
                }
            } ?: with(cont) {
                resumeWithException(PointHomeError.of(PointHomeErrorUnit.SERVER_ERROR))
            }
        } catch (e: Exception) {
            with(cont) {
                resumeWithException(e)
            }
        }
    }
}
