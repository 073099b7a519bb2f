/*
 * Runs the SDK login sequence as a chain of asynchronous ApiAccount callbacks. requestFlow either
 * verifies an existing token or logs in as a guest. The chain then moves through getProfile,
 * checkForMembership, updateProfile and requestLink until onLoginSuccess or onLoginFailure sets
 * ZenrovelSDK.isLoginVerify and notifies IFlowCallback. Each step appends to logContext, and that
 * log is written out only when the flow ends.
 */
package com.zenrovel.sdk.cashbutton.core.flow

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount

import java.util.UUID

/**
 * logContext is per-instance state, so use a new FlowLogin for each run; reusing one appends to
 * the previous run's trace.
 */
internal class FlowLogin(private val callback: IFlowCallback) {

    /**
     * onLoginFailure yields only INSPECTION, FORBIDDEN or ERROR. UNAUTHENTICATED is sent directly
     * from requestVerifyToken.
     */
    enum class FlowLoginStatusType {
        LOGIN,
        ERROR,
        INSPECTION,
        FORBIDDEN,
        UNAUTHENTICATED
    }

    interface IFlowCallback {
        fun onSuccess()
        fun onFailure(failureType: FlowLoginStatusType)
    }

    /**
     * A newline-separated record of the steps taken, printed together with the outcome in
     * onLoginSuccess or onLoginFailure.
     */
    private var logContext = ""
    private fun trace(log: String) {
        this.logContext += "$log\n"
    }

    /**
     * LOGIN_TYPE1 always goes to token verification, even when AppConstants.Account.isLogin is
     * false. Every other type without a session starts with a guest login.
     */
    fun requestFlow() {
        this.trace("#1 -> checkAccessToken")
        if (AppConstants.Account.isLogin || ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) {
            this.requestVerifyToken()
            return
        }
        this.requestLogin()
    }

    private fun requestVerifyToken() {
        this.trace("#2 -> requestVerifyToken")
        ApiAccount.getToken(
            callback = object : IEnvelopeCallback<ResTokenVerify> {
                override fun onFailure(failure: EnvelopeFailure) {
                    // Either a case-insensitive server code match or an UNAUTHENTICATED failure
                    // type counts as a dead token.
                    val codeInvalidToken = failure.serverCode.equals("err_invalid_token", ignoreCase = true)
                    val exceptionUnauthenticated = (failure.failureType == Envelope.FailureType.UNAUTHENTICATED)
                    when (codeInvalidToken || exceptionUnauthenticated) {
                        true -> {
                            // The stored account is cleared first. LOGIN_TYPE1 then reports
                            // UNAUTHENTICATED with no guest fallback, while every other type
                            // retries as a guest.
                            PrefRepository.Account.clear()
                            if (ZenrovelSDK.getLoginType() == ZenrovelSDK.LoginType.LOGIN_TYPE1) {
                                callback.onFailure(failureType = FlowLoginStatusType.UNAUTHENTICATED)
                            } else {
                                this@FlowLogin.trace("#2 -> requestVerifyToken -> onFailure -> clear session -> requestLogin")
                                this@FlowLogin.requestLogin()
                            }
                        }

                        // All other verification failures are mapped to a status type by
                        // onLoginFailure.
                        false -> this@FlowLogin.onLoginFailure(status = failure.failureType)
                    }
                }

                // A valid token goes straight to updateProfile, which skips checkForMembership and
                // its profileData null check.
                override fun onSuccess(success: ResTokenVerify) {
                    this@FlowLogin.updateProfile()
                }
            }
        )
    }

    private fun requestLogin() {
        this.trace("#2-1 -> requestLogin -> putLoginByGuest")
        ApiAccount.putLoginByGuest(
            callback = object : IEnvelopeCallback<ResUserLogin> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@FlowLogin.trace("#2-1 -> requestLogin -> onFailure")
                    this@FlowLogin.onLoginFailure(status = failure.failureType)
                }

                override fun onSuccess(success: ResUserLogin) {
                    // The new token is persisted before the profile request is made.
                    PrefRepository.Account.accessToken = success.accessToken
                    // fromLink defaults to false here, so a fresh guest login passes through
                    // checkForMembership.
                    this@FlowLogin.getProfile()
                }
            }
        )
    }

    private fun updateProfile() {
        // Only LOGIN_TYPE3 pushes the host's profile data; every other type simply fetches the
        // profile and finishes.
        if (ZenrovelSDK.getLoginType() != ZenrovelSDK.LoginType.LOGIN_TYPE3) {
            this.getProfile(fromLink = true)
            return
        }
        // A guest account is linked through requestLink instead of being updated in place.
        if (PrefRepository.Account.providerType == UserProviderType.GUEST) {
            this.requestLink()
            return
        }

        this.trace("#6 -> updateProfile phoneVerified : ${PrefRepository.Account.phoneNumberVerified}")
        // When ZenrovelSDK.profileData is null, every profile field is sent as null. phoneVerified
        // and agreePrivacyPolicy are still sent as true.
        val reqUpdate = ReqUser(
            phoneNumber = ZenrovelSDK.profileData?.phoneNumber,
            phoneVerified = true,
            email = ZenrovelSDK.profileData?.email,
            nickname = ZenrovelSDK.profileData?.nickname,
            gender = ZenrovelSDK.profileData?.gender,
            age = ZenrovelSDK.profileData?.birthYear,
            agreePrivacyPolicy = true
        )
        ApiAccount.putMe(
            reqUser = reqUpdate,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@FlowLogin.trace("#6-1 -> updateProfile -> onFailure ${failure.serverMessage}")
                    this@FlowLogin.onLoginFailure(status = failure.failureType)
                }

                override fun onSuccess(success: ResVoid) {
                    // Using fromLink = true makes the profile fetch end the flow instead of
                    // looping back into checkForMembership.
                    this@FlowLogin.getProfile(fromLink = true)
                }
            }
        )
    }

    private fun requestLink() {
        this.trace("#5 -> requestLink")
        // A fresh random guestToken is generated on every call, and the account is linked as
        // DIRECT.
        val reqUserLink = ReqUserLink(
            guestToken = UUID.randomUUID().toString(),
            phoneNumber = ZenrovelSDK.profileData?.phoneNumber,
            phoneVerified = true,
            email = ZenrovelSDK.profileData?.email,
            emailVerified = null,
            nickname = ZenrovelSDK.profileData?.nickname,
            gender = ZenrovelSDK.profileData?.gender,
            age = ZenrovelSDK.profileData?.birthYear,
            providerType = UserProviderType.DIRECT
        )
        ApiAccount.postLink(
            userLink = reqUserLink,
            callback = object : IEnvelopeCallback<ResUserLink> {
                override fun onFailure(failure: EnvelopeFailure) {
                    this@FlowLogin.trace("#5-4 -> requsetLlink -> onFailure : ${failure.failureType}: ${failure.serverMessage}")
                    this@FlowLogin.onLoginFailure(status = failure.failureType)
                }

                override fun onSuccess(success: ResUserLink) {
                    // The linked account's token replaces the guest token before the profile is
                    // fetched.
                    PrefRepository.Account.accessToken = success.accessToken
                    this@FlowLogin.getProfile(fromLink = true)
                }
            }
        )
    }

    /**
     * When fromLink is true, success finishes the login. When it is false, success runs
     * checkForMembership, which can lead through updateProfile or requestLink to
     * getProfile(fromLink = true), so the profile is fetched at most twice.
     */
    private fun getProfile(fromLink: Boolean = false) {
        this.trace("#3 -> getProfile -> fromLink : $fromLink")
        AppDataStore.Account.getProfile { success, failure ->
            when {
                success -> {
                    // The helper is updated only after AppDataStore.Account.getProfile reports
                    // success, before either branch runs.
                    ZenviTecHelper.setUserProfile()
                    when (fromLink) {
                        true -> this.onLoginSuccess()
                        false -> this.checkForMembership()
                    }
                }

                else -> {
                    this.trace("#3-1 -> getProfile -> onFailure")
                    failure?.let {
                        this.onLoginFailure(status = it.failureType)
                    }
                }
            }
        }
    }

    private fun checkForMembership() {
        this.trace("#4 -> checkForMembership")
        // The cash button mode completes as soon as the profile has loaded, with no profile push
        // or link.
        if (ZenrovelSDK.isCashButton) {
            this.onLoginSuccess()
            this.trace("#4-1 -> checkForMembership -> ZenrovelSDK.isCashButton")
            return
        }

        // Other modes need host profile data for updateProfile or requestLink, so missing data
        // ends the flow as ERROR.
        if (ZenrovelSDK.profileData == null) {
            this.trace("#4-2 -> checkForMembership -> userData is not initialized..")
            LogTracer.e { "ZenrovelSDK -> -> userData is not initialized.." }
            this.onLoginFailure(status = Envelope.FailureType.ERROR)
            return
        }

        this.trace("#4 -> checkForMembership ${PrefRepository.Account.providerType}")
        this.updateProfile()
    }

    /**
     * isLoginVerify is set before the callback runs, so the callback already sees it as true.
     */
    private fun onLoginSuccess() {
        LogTracer.i { "$NAME#LogTracer -> \n $logContext \n onLoginSuccess" }
        ZenrovelSDK.isLoginVerify = true
        callback.onSuccess()
    }

    /**
     * Only INSPECTION and FORBIDDEN keep their meaning; every other type becomes ERROR. For
     * example, an UNAUTHENTICATED failure from putLoginByGuest is reported as ERROR.
     */
    private fun onLoginFailure(status: Envelope.FailureType) {
        LogTracer.i { "$NAME#LogTracer -> \n $logContext \n onLoginFailure $status" }
        ZenrovelSDK.isLoginVerify = false
        callback.onFailure(
            failureType = when (status) {
                Envelope.FailureType.INSPECTION -> FlowLoginStatusType.INSPECTION
                Envelope.FailureType.FORBIDDEN -> FlowLoginStatusType.FORBIDDEN
                else -> FlowLoginStatusType.ERROR
            }
        )
    }

    companion object {
        /**
         * Used as the prefix of the final trace log message.
         */
        const val NAME = "FlowLogin"
    }
}
