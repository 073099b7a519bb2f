/*
 * Wraps the callback-based ApiSession requests for draw, encryption, registration, sign-in and
 * sign-up, and keeps the account store for serviceData.appID and serviceData.loginRaw in step with
 * each reply. Most calls are suspend functions that use suspendCancellableCoroutine to wait for
 * the callback. The SDK-side ones resume with Unit or throw a PointHomeError built from the
 * failure. The web-side ones always resume with a quoted string, so their callers never see an
 * exception from the request. loginDataSave and loginDataClear are the shared ways a reply changes
 * the stored login state.
 */
package com.zenrovel.pointhome.network.entity

import com.zenrovel.pointhome.core.network.EnvelopeFailure
import com.zenrovel.pointhome.core.network.IEnvelopeCallback
import com.zenrovel.pointhome.core.utils.LogTracer
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.network.reomte.ApiSession
import com.zenrovel.pointhome.network.response.ResEncrypt
import com.zenrovel.pointhome.network.response.ResPointHomeToken
import com.zenrovel.pointhome.network.response.ResVoid
import com.zenrovel.pointhome.repository.PrefRepository
import com.zenrovel.pointhome.repository.settings.PointHomeServiceData
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object SessionFunctions {
    /**
     * Prefix put at the front of every log line written here, so these entries can be filtered
     * together.
     */
    private const val TAG = "[SessionFunctions]"

    /**
     * Callback form of the draw request. On success, the account store is cleared before success()
     * runs, so the caller already sees the cleared state. On failure, nothing is cleared and the
     * failure is passed on unchanged.
     */
    internal fun hostRequestOnDraw(
        cont: String,
        success: () -> Unit,
        fail: (EnvelopeFailure) -> Unit,
        serviceData: PointHomeServiceData,
    ) {
        ApiSession.reqWebDraw(cont, serviceData,
            object : IEnvelopeCallback<ResVoid> {
                override fun onSuccess(response: ResVoid) {
                    LogTracer.i { "$TAG hostRequestOnDraw() Success -> ${response.rawValue}" }
                    loginDataClear(serviceData = serviceData)
                    success()
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.e { "$TAG hostRequestOnDraw() Fail -> ${failure.rawValue}" }
                    fail(failure)
                }
            }
        )
    }

    /**
     * Clears the account store for serviceData.appID. loginRaw changes only when res is given:
     * webRequestSignUp passes its token reply and records its responseValue, while the draw paths
     * pass null and leave the old loginRaw in place.
     */
    fun loginDataClear(res: ResPointHomeToken? = null, serviceData: PointHomeServiceData) {
        PrefRepository.Account(serviceData.appID).clear()
        if (res != null) {
            serviceData.loginRaw = res.responseValue
        }
    }

    /**
     * Overwrites userId, accessToken and guestWhether without calling clear() first, so any other
     * account fields keep their values. loginRaw then takes the reply's responseValue.
     */
    fun loginDataSave(res: ResPointHomeToken, serviceData: PointHomeServiceData) {
        PrefRepository.Account(serviceData.appID).apply {
            userId = res.userID
            accessToken = res.token
            guestWhether = res.isGuest
        }
        serviceData.loginRaw = res.responseValue
    }

    /**
     * Suspends until the encrypt reply arrives. On failure, it throws and leaves the account store
     * and loginRaw untouched.
     */
    suspend fun sdkRequestEncrypt(uniqueID: String, accessToken: String, serviceData: PointHomeServiceData) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            ApiSession.reqEncrypt(uniqueID, accessToken, serviceData,
                object : IEnvelopeCallback<ResEncrypt> {
                    override fun onSuccess(success: ResEncrypt) {
                        LogTracer.i { "$TAG sdkRequestEncrypt() Success -> ${success.rawValue}" }
                        PrefRepository.Account(serviceData.appID).apply {
                            // clear() must come before the two writes below; calling it afterwards
                            // would wipe the key and token that were just stored.
                            clear()
                            userKey = uniqueID
                            // The explicit this is needed because the accessToken parameter
                            // shadows the store's property inside apply. Without it, the line
                            // would assign nothing useful and would not store success.token.
                            this.accessToken = success.token
                        }
                        // After an encrypt, loginRaw is set empty, unlike sign-in, which stores
                        // the reply's responseValue.
                        serviceData.loginRaw = ""   // 빈 로그인 정보로 설정
                        continuation.resume(Unit)
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG sdkRequestEncrypt() Fail -> ${failure.responseValue}" }
                        continuation.resumeWithException(PointHomeError.of(failure))
                    }
                }
            )
        }
    }

    /**
     * Suspends until sign-in replies. On success, it stores the token through loginDataSave before
     * resuming, so code after the call can read the stored login. On failure, it throws
     * PointHomeError.of(failure).
     */
    suspend fun sdkRequestSignIn(serviceData: PointHomeServiceData) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            LogTracer.e { "$TAG sdkRequestSignIn() Login API call. isChanneling?: ${serviceData.appSettingData?.isChanneling}" }
            ApiSession.reqSDKSignIn(serviceData,
                object : IEnvelopeCallback<ResPointHomeToken> {
                    override fun onSuccess(success: ResPointHomeToken) {
                        LogTracer.i { "$TAG sdkRequestSignIn() Success -> ${success.rawValue}" }
                        loginDataSave(success, serviceData)
                        continuation.resume(Unit)
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG sdkRequestSignIn() Fail -> ${failure.responseValue}" }
                        continuation.resumeWithException(PointHomeError.of(failure))
                    }
                }
            )
        }
    }

    /**
     * Only reports the outcome: neither branch touches the account store or loginRaw.
     */
    suspend fun userRegistration(serviceData: PointHomeServiceData, uniqueID: String) {
        return suspendCancellableCoroutine<Unit> { continuation ->
            ApiSession.reqRegistration(uniqueID, serviceData,
                object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        LogTracer.i { "$TAG userRegistration() Success -> ${success.rawValue}" }
                        continuation.resume(Unit)
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG userRegistration() Fail -> ${failure.responseValue}" }
                        continuation.resumeWithException(PointHomeError.of(failure))
                    }
                }
            )
        }
    }

    /**
     * Web-facing calls always resume with a string, on failure too, so the page gets one reply
     * shape. responseValue is inserted unquoted, so the result is valid JSON only if responseValue
     * itself is. The whole text is quoted as a JS string literal. For example, a responseValue of
     * {"a":1} gives "{\"success\": true, \"result\": {\"a\":1}}".
     */
    suspend fun webRequestOnDraw(cont: String, serviceData: PointHomeServiceData): String {
        // Success has the same side effect as hostRequestOnDraw and clears the account store.
        // Failure resumes normally instead of throwing, so callers must check the success field in
        // the returned text.
        return suspendCancellableCoroutine<String> { continuation ->
            ApiSession.reqWebDraw(cont, serviceData,
                object : IEnvelopeCallback<ResVoid> {
                    override fun onSuccess(success: ResVoid) {
                        LogTracer.i { "$TAG webRequestOnDraw() Success -> ${success.rawValue}" }
                        loginDataClear(serviceData = serviceData)
                        continuation.resume(JSONObject.quote("{\"success\": true, \"result\": ${success.responseValue}}"))
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG webRequestOnDraw() Fail -> ${failure.rawValue}" }
                        continuation.resume(JSONObject.quote("{\"success\": false, \"result\": ${failure.responseValue}}"))
                    }
                }
            )
        }
    }

    /**
     * Success stores userId, token and guest flag the same way sdkRequestSignIn does. Failure
     * changes no stored state and resumes normally with success false.
     */
    suspend fun webRequestSignIn(cont: String, serviceData: PointHomeServiceData): String {
        return suspendCancellableCoroutine<String> { continuation ->
            ApiSession.reqWebSignIn(cont, serviceData,
                object : IEnvelopeCallback<ResPointHomeToken> {
                    override fun onSuccess(success: ResPointHomeToken) {
                        LogTracer.i { "$TAG webRequestSignIn() Success -> ${success.rawValue}" }
                        loginDataSave(success, serviceData)
                        continuation.resume(JSONObject.quote("{\"success\": true, \"result\": ${success.responseValue}}"))
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG webRequestSignIn() Fail -> ${failure.rawValue}" }
                        continuation.resume(JSONObject.quote("{\"success\": false, \"result\": ${failure.responseValue}}"))
                    }
                }
            )
        }
    }

    /**
     * Unlike sign-in, a successful sign-up clears the account store and records only responseValue
     * as loginRaw. It does not write userId, accessToken or guestWhether, even though the reply is
     * a token response.
     */
    suspend fun webRequestSignUp(cont: String, serviceData: PointHomeServiceData): String {
        return suspendCancellableCoroutine<String> { continuation ->
            ApiSession.reqWebSignUp(cont, serviceData,
                object : IEnvelopeCallback<ResPointHomeToken> {
                    override fun onSuccess(success: ResPointHomeToken) {
                        LogTracer.i { "$TAG webRequestSignUp() Success -> ${success.rawValue}" }
                        loginDataClear(success, serviceData)
                        continuation.resume(JSONObject.quote("{\"success\": true, \"result\": ${success.responseValue}}"))
                    }

                    override fun onFailure(failure: EnvelopeFailure) {
                        LogTracer.e { "$TAG webRequestSignUp() Fail -> ${failure.rawValue}" }
                        continuation.resume(JSONObject.quote("{\"success\": false, \"result\": ${failure.responseValue}}"))
                    }
                }
            )
        }
    }
}
