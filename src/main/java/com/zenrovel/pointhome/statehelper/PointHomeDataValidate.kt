/*
 * Runs the start-up requests for one service: loading its app settings and making sure the user
 * has a valid session. Each request reports a RequestResult instead of throwing.
 * handleResultRequests is the entry point. Under a shared mutex it builds one single-value flow
 * for settings and one for login, combines them, and emits one merged result. The login branch
 * depends on the stored access token: with a token the profile is fetched, falling back to
 * sign-in; without one, sign-in is called directly. Request methods switch to Dispatchers.IO and
 * log each step.
 */
package com.zenrovel.pointhome.statehelper

import com.zenrovel.pointhome.builder.PointHomeService
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.core.utils.error.PointHomeErrorUnit
import com.zenrovel.pointhome.network.entity.AppDataStore
import com.zenrovel.pointhome.network.entity.ProfileFunctions
import com.zenrovel.pointhome.network.entity.SessionFunctions
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A singleton, so the mutex and TAG are shared by every caller in the process.
 */
internal object PointHomeDataValidate {

    /**
     * Failures built in this object carry the error that was caught; successes carry none.
     */
    data class RequestResult(
        val isSuccess: Boolean,
        val error: PointHomeError? = null,
    )

    private const val TAG = "[PointHomeDataValidate]"

    /**
     * Makes overlapping collections of handleResultRequests take turns, so their settings and
     * login requests do not interleave.
     */
    private val mutex = Mutex()

    // appSettingRequest -------------------------------------------------
    suspend fun appSettingRequest(serviceData: PointHomeServiceData): RequestResult =
        withContext(Dispatchers.IO) {
            try {
                LogTracer.d { "$TAG appSettingRequest start" }
                // Stored state is read per appID, so services with different IDs keep separate
                // tokens and settings.
                val account = PrefRepository.Account(serviceData.appID)
                val appSetting = account.appSetting

                // Fetch from the server when nothing is cached or a refresh is due; otherwise use the cache
                if (appSetting.isEmpty() || account.refreshWhether) {
                    LogTracer.d { "$TAG appSettingRequest: requesting app settings" }
                    AppDataStore.requestAppSettings(serviceData)
                } else {
                    LogTracer.d { "$TAG appSettingRequest: using stored app settings" }
                    // A cached string that is not valid JSON throws JSONException, which is not a
                    // PointHomeError, so it passes this catch and reaches the caller.
                    AppDataStore.parseSetting(serviceData, JSONObject(appSetting))
                }

                // Only reached on success; if a request or parse throws, the flag keeps its
                // previous value.
                account.refreshWhether = true
                LogTracer.d { "$TAG appSettingRequest success" }
                RequestResult(true)
            } catch (e: PointHomeError) {
                LogTracer.e { "$TAG appSettingRequest failed: ${e.message}" }
                RequestResult(false, e)
            }
        }

    /**
     * Each step runs only when its data is missing: encryption when there is no access token, and
     * the profile request when loginRaw is empty. When both are present, it succeeds without any
     * network call.
     */
    private suspend fun externalDataValidateRequest(serviceData: PointHomeServiceData): RequestResult =
        withContext(Dispatchers.IO) {
            try {
                LogTracer.d { "$TAG externalDataValidateRequest start" }
                val account = PrefRepository.Account(serviceData.appID)

                if (account.accessToken.isEmpty()) {
                    LogTracer.d { "$TAG externalDataValidateRequest: requesting encrypt" }
                    SessionFunctions.sdkRequestEncrypt(
                        account.userKey,
                        account.externalToken,
                        serviceData
                    )
                }

                if (serviceData.loginRaw.isEmpty()) {
                    LogTracer.d { "$TAG externalDataValidateRequest: requesting profile" }
                    ProfileFunctions.sdkRequestProfile(arrayOf(PointHomeService.Resource.PROFILE), serviceData)
                }
                LogTracer.d { "$TAG externalDataValidateRequest success" }
                RequestResult(true)
            } catch (e: PointHomeError) {
                LogTracer.e { "$TAG externalDataValidateRequest failed: ${e.message}" }
                RequestResult(false, e)
            }
        }

    // dataValidateRequest , signInRequest -------------------------------------------------
    internal suspend fun dataValidateRequest(serviceData: PointHomeServiceData): RequestResult =
        withContext(Dispatchers.IO) {
            try {
                LogTracer.d { "$TAG dataValidateRequest start" }
                // Used when an access token already exists; fetching the profile checks that the
                // session still works.
                ProfileFunctions.sdkRequestProfile(arrayOf(PointHomeService.Resource.PROFILE), serviceData)
                LogTracer.d { "$TAG dataValidateRequest success" }
                RequestResult(true)
            } catch (e: Exception) {
                LogTracer.e { "$TAG dataValidateRequest failed: ${e.message}" }

                // Any exception from the profile fetch, not only PointHomeError, leads to this
                // sign-in fallback. If sign-in also fails, only the sign-in error is returned and
                // the profile error appears only in the log.
                try {
                    LogTracer.d { "$TAG dataValidateRequest: retrying with signInRequest" }
                    SessionFunctions.sdkRequestSignIn(serviceData)
                    LogTracer.d { "$TAG signInRequest after profile success" }
                    RequestResult(true)
                } catch (e: PointHomeError) {
                    LogTracer.e { "$TAG signInRequest after profile failed: ${e.message}" }
                    RequestResult(false, e)
                }
            }
        }

    internal suspend fun signInRequest(serviceData: PointHomeServiceData): RequestResult =
        withContext(Dispatchers.IO) {
            try {
                LogTracer.d { "$TAG signInRequest start" }
                SessionFunctions.sdkRequestSignIn(serviceData)
                LogTracer.d { "$TAG signInRequest success" }
                RequestResult(true)
            } catch (e: PointHomeError) {
                LogTracer.e { "$TAG signInRequest failed: ${e.message}" }
                RequestResult(false, e)
            }
        }

    /**
     * True when no access token is stored, which sends handleResultRequests straight to sign-in.
     */
    internal fun isNeededLogin(serviceData: PointHomeServiceData): Boolean {
        val isEmpty = PrefRepository.Account(serviceData.appID).accessToken.isEmpty()
        LogTracer.d { "$TAG isNeededLogin check: accessToken is empty? $isEmpty" }
        return isEmpty
    }

    /**
     * The returned flow is cold: no request runs until it is collected, and each collection
     * repeats the whole sequence.
     */
    fun handleResultRequests(serviceData: PointHomeServiceData): Flow<RequestResult> {
        LogTracer.d { "$TAG handleResultRequests start" }
        return flow {
            // The lock is held until both requests finish and the combined value has been emitted.
            mutex.withLock {
                LogTracer.d { "$TAG handleResultRequests: lock acquired" }
                val settingsFlow = flow {
                    val result = appSettingRequest(serviceData)
                    LogTracer.d { "$TAG appSettingRequest result: $result" }
                    emit(result)
                }

                val loginFlow = flow {
                    val result = if (!isNeededLogin(serviceData)) {
                        LogTracer.d { "$TAG handleResultRequests: dataValidateRequest" }
                        dataValidateRequest(serviceData)
                    } else {
                        LogTracer.d { "$TAG handleResultRequests: signInRequest" }
                        signInRequest(serviceData)
                    }
                    emit(result)
                }

                // combine collects both flows concurrently. Each emits exactly once, so exactly
                // one combined value is produced after both complete.
                combine(settingsFlow, loginFlow) { settingsResult, loginResult ->
                    if (settingsResult.isSuccess && loginResult.isSuccess) {
                        LogTracer.d { "$TAG Combined result: Success" }
                        RequestResult(true)
                    } else {
                        // Settings errors take precedence. For example, settings failing with E1
                        // and login failing with E2 yields RequestResult(false, E1); settings
                        // succeeding and login failing with E2 yields E2.
                        val finalError = settingsResult.error ?: loginResult.error
                        LogTracer.e { "$TAG Combined result: Failure, error: $finalError" }
                        RequestResult(false, finalError)
                    }
                }.also { emitAll(it) }
            }
        }.catch { e ->
            LogTracer.e { "$TAG Exception in handleResultRequests: ${e.message}" }
            // Upstream exceptions that escape the request methods, such as JSONException from the
            // cached settings, become one failure with the EXCEPTION unit.
            emit(RequestResult(false, PointHomeError.of(PointHomeErrorUnit.EXCEPTION)))
        }
    }

}
