/*
 * Decides whether the host activity may go on with a signed-in account, and reports the outcome as
 * a boolean callback. checkExternalAccount is the entry point. It picks one route from the SDK
 * mode, the login type, any pre-supplied account data and the entry point of ZenrovelSDK.appData.
 * Every successful route ends the same way: it sets the app name, stores the access token in
 * PrefRepository, and then re-runs ZenrovelSDK.initializer with the account's app ID and secret.
 * Network failures show a toast and report false.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAccountData
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLoginAuthCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserSwitchVerify
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.LoginAnotherAccountPopupDialog
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.CashMoreAccountNotExistActivity
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.CashMoreLoginDialog
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.CashMoreSelectAppsDialog

internal object ExternalAccountHelper {

    internal const val NAME = "ExternalAccountHelper"

    /**
     * Applies account data that was already supplied, with no network call, so this route always
     * reports true.
     */
    private fun loginAccountByAccountData(activity: Activity, data: ZenrovelAccountData, callback: ((success: Boolean) -> Unit)) {
        AppConstants.Setting.AppInfo.name = data.appName

        // The token is written before re-initializing, matching the order used in
        // updateAccountByAuthCode.
        PrefRepository.Account.accessToken = data.accessToken
        ZenrovelSDK.initializer(activity.application, data.appID, data.appSecret)
        callback.invoke(true)
    }

    /**
     * Asks the server for apps linked to the stored OAuth type and credential, then turns the
     * result into an auth-code login.
     */
    private fun updateAccountByOAuth(activity: Activity, callback: ((success: Boolean) -> Unit)) {
        ApiAccount.getAppList(
            oAuthType = ZenrovelSDK.appData.oAuthType,
            oAuth = ZenrovelSDK.appData.oAuth,
            callback = object : IEnvelopeCallback<ResUserApps> {
                override fun onFailure(failure: EnvelopeFailure) {
                    failure.showToast(activity)
                    callback.invoke(false)
                }

                override fun onSuccess(success: ResUserApps) {
                    val items = success.linkAppItems
                    // One linked app logs in with that app's auth code directly. Zero apps opens
                    // the not-exist screen and reports false. Two or more (for example 3) show a
                    // picker, and the chosen item's auth code is then passed to
                    // updateAccountByAuthCode.
                    when (items.size) {
                        1 -> {
                            updateAccountByAuthCode(activity, items[0].authCode) { success ->
                                callback.invoke(success)
                            }
                        }
                        0 -> {
                            CashMoreAccountNotExistActivity.start(activity = activity)
                            callback.invoke(false)
                        }
                        else -> {
                            CashMoreSelectAppsDialog(activity = activity, apps = items) {
                                updateAccountByAuthCode(activity, it) { success ->
                                    callback.invoke(success)
                                }
                            }.show()
                        }
                    }
                }
            }
        )
    }

    /**
     * Returns true at once in cash-button mode or for any login type other than LOGIN_TYPE1. Only
     * the remaining case goes on to the account checks below.
     */
    fun checkExternalAccount(activity: Activity, callback: ((success: Boolean) -> Unit)) {
        if (ZenrovelSDK.isCashButton) {
            callback.invoke(true)
            return
        }

        if (ZenrovelSDK.getLoginType() != ZenrovelSDK.LoginType.LOGIN_TYPE1) {
            callback.invoke(true)
            return
        }

        LogTracer.i {
            "$NAME -> checkExternalAccount -> entryPoint : ${ZenrovelSDK.appData.entryPoint()}, appName : ${ZenrovelSDK.appData.appName}"
        }
        // Pre-supplied account data takes priority: when it is present, the entry point is never
        // consulted.
        ZenrovelSDK.appData.accountData?.let {
            LogTracer.i { "$NAME -> checkExternalAccount -> accountData is not null" }
            loginAccountByAccountData(activity, it, callback)
            return
        }

        when (ZenrovelSDK.appData.entryPoint()) {
            ZenrovelAppData.EntryPoint.LANDING -> checkAnotherAccount(activity, callback)
            ZenrovelAppData.EntryPoint.AUTH_CODE -> updateAccountByAuthCode(activity, ZenrovelSDK.appData.authCode, callback)
            ZenrovelAppData.EntryPoint.OAUTH -> updateAccountByOAuth(activity, callback)
            ZenrovelAppData.EntryPoint.NONE -> {
                when {
                    // With no entry point, an existing login is accepted as it is.
                    AppConstants.Account.isLogin -> callback.invoke(true)
                    else -> CashMoreLoginDialog(activity).show()
                }
            }
        }
    }

    /**
     * Exchanges an auth code for a login. The token is taken from the response itself, while the
     * app name, ID and secret come from makeAccountData.
     */
    fun updateAccountByAuthCode(activity: Activity, authCode: String, callback: ((success: Boolean) -> Unit)) {
        ApiAccount.postLoginByAuthCode(
            authCode = authCode,
            callback = object : IEnvelopeCallback<ResUserLoginAuthCode> {
                override fun onFailure(failure: EnvelopeFailure) {
                    failure.showToast(activity)
                    callback.invoke(false)
                }

                override fun onSuccess(success: ResUserLoginAuthCode) {
                    val accountData = success.makeAccountData()
                    AppConstants.Setting.AppInfo.name = accountData.appName

                    PrefRepository.Account.accessToken = success.accessToken
                    ZenrovelSDK.initializer(activity.application, accountData.appID, accountData.appSecret)
                    callback.invoke(true)
                }
            }
        )
    }

    /**
     * Handles the landing entry point, where a switch from the current account may be needed.
     */
    private fun checkAnotherAccount(activity: Activity, callback: ((success: Boolean) -> Unit)) {
        // With no app ID yet or no login, there is no current account to protect, so this goes
        // straight to the auth-code login.
        if (ZenrovelSDK.appID.isEmpty() || !AppConstants.Account.isLogin) {
            updateAccountByAuthCode(activity, ZenrovelSDK.appData.authCode, callback)
            return
        }

        // Asks the server whether this auth code may replace the current account.
        ApiAccount.postSwitchVerify(
            authCode = ZenrovelSDK.appData.authCode,
            callback = object : IEnvelopeCallback<ResUserSwitchVerify> {
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.i { "$NAME -> checkMyKakaoAccount -> postSwitchVerify -> onFailure" }

                    failure.showToast(activity)
                    callback.invoke(false)
                }

                override fun onSuccess(success: ResUserSwitchVerify) {
                    LogTracer.i { "$NAME -> checkMyKakaoAccount -> postSwitchVerify -> onSuccess -> switchAvailable: ${success.switchAvailable}" }

                    if (success.switchAvailable) {
                        // Prompts only when the incoming app ID differs from the one the SDK
                        // currently holds. For the same app it logs in again without asking.
                        if (ZenrovelSDK.appID != ZenrovelSDK.appData.appID) {
                            LogTracer.i { "$NAME -> checkMyKakaoAccount -> postSwitchVerify -> onSuccess -> switch" }

                            val dialog = LoginAnotherAccountPopupDialog(
                                activity = activity,
                                newAppName = ZenrovelSDK.appData.appName,
                                callback = { isConfirm ->
                                    if (isConfirm) {
                                        updateAccountByAuthCode(activity, ZenrovelSDK.appData.authCode) {
                                            callback.invoke(it)
                                        }
                                    } else {
                                        // Declining the switch keeps the current account and still
                                        // counts as success.
                                        callback.invoke(true)
                                    }
                                }
                            )
                            dialog.show()
                        } else {
                            updateAccountByAuthCode(activity, ZenrovelSDK.appData.authCode) {
                                callback.invoke(it)
                            }
                        }
                    } else {
                        // When the server disallows the switch, the stored account is cleared and
                        // the login dialog is shown instead.
                        PrefRepository.Account.clear()

                        CashMoreLoginDialog(activity).show()
                    }
                }
            }
        )
    }

}
