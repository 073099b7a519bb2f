/*
 * Collects device facts for the SDK: the Android ID, a wifi or mobile label for the current
 * connection, and the advertising ID. requestDeviceADID reads the advertising info on a
 * short-lived background thread, stores a changed id in PrefRepository.Account and posts it to the
 * server, rolling the stored id back if the post fails. When limited ad tracking is on, it can
 * instead show a dialog on the UI thread that points the user to the ads privacy settings.
 * ADIDTask performs the same lookup through AsyncTask.
 */
package com.zenrovel.sdk.cashbutton.core.platform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.provider.Settings
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

internal object PlatformDeviceManager {

    @SuppressLint("HardwareIds")
    fun getDeviceAndroidID(): String {
        return Settings.Secure.getString(ZenrovelSDK.appContext.contentResolver, Settings.Secure.ANDROID_ID)
    }

    @SuppressLint("MissingPermission")
    fun getDeviceConnectivityTypeName(): String {
        // Returns "wifi", "mobile" or "". On API 23 and later, wifi wins when the active network
        // has both transports, and a missing active network or any other transport gives "".
        return (ZenrovelSDK.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = this.getNetworkCapabilities(this.activeNetwork)
                if (activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    return@run "wifi"
                }
                if (activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) {
                    return@run "mobile"
                }
                ""
            } else {
                // Below API 23, anything other than a connected wifi network is reported as
                // "mobile", including having no connection at all.
                getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.let { if (it.isConnected) return@run "wifi" }
                "mobile"
            }
        }
    }

    fun requestDeviceADID(activity: Activity, useLimitTrackingPopup: Boolean = true, callback: (adID: String) -> Unit) {

        // A new thread is made for each call. The single posted task quits it at the end, so the
        // lookup runs off the caller's thread and the thread then finishes.
        val handlerThread = HandlerThread("PlatformDeviceManager.requestDeviceADID")
        handlerThread.start()
        val looper = handlerThread.looper
        val handler = Handler(looper)
        handler.post {
            AdvertisingInfoManager.requestAdvertisingInfo(context = activity).apply {
                // With limited ad tracking on, the stored id is left unchanged and callback is not
                // called at all.
                if (this.isLimitAdTrackingEnabled) {
                    LogTracer.i { "PlatformDeviceManager -> requestDeviceADID : $isLimitAdTrackingEnabled, useLimitTrackingPopup $useLimitTrackingPopup " }
                    if (useLimitTrackingPopup) {
                        showLimitAdTrackingDialog(activity)
                    }
                } else {
                    // apply runs after the comparison, so isNew reflects the previously stored id
                    // while the new id is saved at once. A failed post below restores the previous
                    // id, so the post is repeated on the next request.
                    val previousAdid = PrefRepository.Account.adid
                    val isNew = (previousAdid != id).apply {
                        PrefRepository.Account.adid = id
                    }
                    LogTracer.i { "PlatformDeviceManager -> requestDeviceADID isNew : $isNew : AdID : $id " }
                    // Only a changed id is posted, so repeated calls that return the same id make
                    // no network request.
                    if (isNew) {
                        ApiAccount.postDeviceADID(onlyAdId = id, callback = object : IEnvelopeCallback<ResVoid> {
                            override fun onSuccess(success: ResVoid) {
                                PrefRepository.Account.let {
                                    if (it.hasShowGoogleAdidToast) {
                                        // Shown at most once, because the flag is cleared right
                                        // after; later successful posts stay silent.
                                        activity.showSnackBar(activity.getString(R.string.zenrovel_string_google_adid_toast_message).inAppPointName)
                                        it.hasShowGoogleAdidToast = false
                                    }
                                }
                            }

                            override fun onFailure(failure: EnvelopeFailure) {
                                PrefRepository.Account.adid = previousAdid
                            }
                        })
                    }
                    // Runs on the background thread before the post finishes, so it receives the
                    // new id even if the post later fails and restores the previous one.
                    callback(PrefRepository.Account.adid)
                }
            }
            handlerThread.quit()
        }
    }

    private fun showLimitAdTrackingDialog(context: Activity) {
        // Needed because requestDeviceADID calls this from its background thread, while the dialog
        // has to be built on the UI thread.
        context.runOnUiThread {
            MessageDialog.create(context).also {
                // Not cancelable, so the user has to choose one of the two buttons to close it.
                it.cancelable(false)
                it.message(R.string.zenrovel_string_turn_off_personal_optimization_selection_for_ads)
                it.positive(textRes = R.string.zenrovel_string_button_setting_turn_off, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialog: DialogInterface) {
                        dialog.dismiss()
                        // Opens the Google Play services ads privacy screen through its intent
                        // action.
                        context.startActivity(Intent("com.google.android.gms.settings.ADS_PRIVACY"))
                    }
                })
                it.negative(textRes = R.string.zenrovel_string_button_cancel, callback = object : MessageDialog.IDialogEvent {
                    override fun onCallback(dialog: DialogInterface) {
                        dialog.dismiss()
                    }
                })
                it.show()
            }
        }
    }

    private class ADIDTask(private val context: Activity, private val callback: (AdvertisingInfoManager.AdInfo) -> Unit) : AsyncTask<Void, Void, AdvertisingInfoManager.AdInfo>() {

        override fun doInBackground(vararg params: Void?): AdvertisingInfoManager.AdInfo {
            return AdvertisingInfoManager.requestAdvertisingInfo(context)
        }

        /**
         * AsyncTask calls this on the main thread, so this callback, unlike the one passed to
         * requestDeviceADID, receives the result on the UI thread after doInBackground has done
         * the blocking lookup.
         */
        override fun onPostExecute(result: AdvertisingInfoManager.AdInfo) {
            callback(result)
        }
    }
}
