package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUser
import com.zenrovel.sdk.cashbutton.core.entity.network.request.account.ReqUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResTokenVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLink
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLogin
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserMe
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserPasswordCompare
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserRecovery
import com.zenrovel.sdk.cashbutton.core.network.Envelope
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResGetUserConsentTerms
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResPostUserConsentTerms
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLoginAuthCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserSwitchVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps

/** Sign-in and the user's account. Calls other than the logins carry the user's bearer token. */
internal object ApiAccount {
    /** Signs in a new guest of the app (basic credentials); the answer holds its access token. */
    fun putLoginByGuest(callback: IEnvelopeCallback<ResUserLogin>) {
        Envelope(Envelope.MethodType.PUT, "/account/login/guest", Envelope.AuthorizationType.BASIC)
            .enqueue(ResUserLogin::class.java, callback)
    }

    /** Checks that the stored access token is still good. */
    fun getToken(callback: IEnvelopeCallback<ResTokenVerify>) {
        Envelope(Envelope.MethodType.GET, "/account/token").enqueue(ResTokenVerify::class.java, callback)
    }

    fun getMe(onResponse: (Envelope, ResUserMe) -> Unit) {
        Envelope(Envelope.MethodType.GET, "/account/users/me").enqueue(ResUserMe::class.java, onResponse)
    }

    /** Answers success when the nickname is free. */
    fun getNickname(nickname: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.GET, "/account/nickname", params = mapOf("nickname" to nickname))
            .enqueue(ResVoid::class.java, callback)
    }

    fun putWithDraw(callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/account/users/me/withdraw").enqueue(ResVoid::class.java, callback)
    }

    fun postUserAge(birthDay: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/account/users/me/age", body = mapOf("birthDay" to birthDay))
            .enqueue(ResVoid::class.java, callback)
    }

    fun postDeviceADID(onlyAdId: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/account/users/me/adid", body = mapOf("adid" to onlyAdId))
            .enqueue(ResVoid::class.java, callback)
    }

    fun postUserZenvitec(userZenvitecID: String, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.POST, "/account/users/me/zenvitec", body = mapOf("zenvitecUserID" to userZenvitecID))
            .enqueue(ResVoid::class.java, callback)
    }

    /** Changes the fields of the profile that the request gives. */
    fun putMe(reqUser: ReqUser, callback: IEnvelopeCallback<ResVoid>) {
        Envelope(Envelope.MethodType.PUT, "/account/users/me", body = reqUser.toMap()).enqueue(ResVoid::class.java, callback)
    }

    /** Links the signed-in guest to a member account; the answer holds the member's token. */
    fun postLink(userLink: ReqUserLink, callback: IEnvelopeCallback<ResUserLink>) {
        Envelope(Envelope.MethodType.POST, "/account/users/me/link", body = userLink.toMap())
            .enqueue(ResUserLink::class.java, callback)
    }

    /** The host apps linked with the account of the host's own sign-in (oAuth of type oAuthType). */
    fun getAppList(oAuthType: String, oAuth: String, callback: IEnvelopeCallback<ResUserApps>) {
        Envelope(Envelope.MethodType.GET, "/account/apps", Envelope.AuthorizationType.BASIC, params = mapOf("oAuthType" to oAuthType, "oAuth" to oAuth))
            .enqueue(ResUserApps::class.java, callback)
    }

    /** Signs in with the auth code the host app hands over. */
    fun postLoginByAuthCode(authCode: String, callback: IEnvelopeCallback<ResUserLoginAuthCode>) {
        Envelope(Envelope.MethodType.POST, "/account/login/auth-code", Envelope.AuthorizationType.BASIC, body = mapOf("authCode" to authCode))
            .enqueue(ResUserLoginAuthCode::class.java, callback)
    }

    /** Whether the signed-in account can switch to the one of the auth code. */
    fun postSwitchVerify(authCode: String, callback: IEnvelopeCallback<ResUserSwitchVerify>) {
        Envelope(Envelope.MethodType.POST, "/account/switch/verify", body = mapOf("authCode" to authCode))
            .enqueue(ResUserSwitchVerify::class.java, callback)
    }

    fun getUserConsentTerms(clientUserID: String, callback: IEnvelopeCallback<ResGetUserConsentTerms>) {
        Envelope(Envelope.MethodType.GET, "/account/users/me/consent", params = mapOf("clientUserID" to clientUserID))
            .enqueue(ResGetUserConsentTerms::class.java, callback)
    }

    fun postUserConsentTerms(clientUserID: String, callback: IEnvelopeCallback<ResPostUserConsentTerms>) {
        Envelope(Envelope.MethodType.POST, "/account/users/me/consent", body = mapOf("clientUserID" to clientUserID))
            .enqueue(ResPostUserConsentTerms::class.java, callback)
    }

    /** Finds the account of a phone number verified for recovery. */
    fun postRecovery(phoneNumber: String, callback: IEnvelopeCallback<ResUserRecovery>) {
        Envelope(Envelope.MethodType.POST, "/account/recovery", body = mapOf("phoneNumber" to phoneNumber))
            .enqueue(ResUserRecovery::class.java, callback)
    }

    /** Checks an auth code's password; the answer holds the account it opens. */
    fun postPasswordCompare(authCode: String, password: String, callback: IEnvelopeCallback<ResUserPasswordCompare>) {
        Envelope(Envelope.MethodType.POST, "/account/password/compare", Envelope.AuthorizationType.BASIC, body = mapOf("authCode" to authCode, "password" to password))
            .enqueue(ResUserPasswordCompare::class.java, callback)
    }

    /** Logs in to the account a recovery (member) code names. */
    fun putLoginByRecovery(recoveryCode: String, callback: IEnvelopeCallback<ResUserLogin>) {
        Envelope(Envelope.MethodType.PUT, "/account/login/recovery", Envelope.AuthorizationType.BASIC, body = mapOf("recoveryCode" to recoveryCode))
            .enqueue(ResUserLogin::class.java, callback)
    }
}
