/*
 * Starts the AdPopcornSSP SDK only when it reports itself uninitialized, and tells the host app
 * when ad loading is released. initialize always ends by running the supplied callback, either
 * from the SDK's init completion block or straight away when the SDK was already up, so callers
 * can chain ad requests after it. unInitialize only forwards onAdLoaderReleased to the callback
 * registered in CashButtonConfig; nothing here shuts the SDK down.
 */
package com.zenrovel.sdk.cashbutton.core.advertise

import android.content.Context
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonReleaseCallback
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.igaworks.ssp.AdPopcornSSP

internal object ADNetworkInitializer {
    fun initialize(context: Context, callback: () -> Unit = {}) {
        LogTracer.i { "ADNetworkInitializer -> initialize -> init -> { initialize: ${AdPopcornSSP.isInitialized(context)} }" }
        if (AdPopcornSSP.isInitialized(context).not()) {
            AdPopcornSSP.init(context.applicationContext, AppConstants.Setting.Advertise.network.igaWorks.appKey) {
                LogTracer.i { "ADNetworkInitializer -> initialize -> AdPopcornSSP init success -> { Igaworks appkey: ${AppConstants.Setting.Advertise.network.igaWorks.appKey} }" }
                callback()
            }
        } else {
            callback()
        }
    }

    fun unInitialize(context: Context) {
        LogTracer.i { "ADNetworkInitializer -> unInitialize -> { initialize: ${AdPopcornSSP.isInitialized(context)} }" }
        if (AdPopcornSSP.isInitialized(context)) {
            // A throwing host callback is caught and logged, so unInitialize never passes the
            // exception up to its caller.
            try {
                CashButtonConfig.cashButtonReleaseCallback?.onAdLoaderReleased()
            } catch (e: Exception) {
                LogTracer.e { "ADNetworkInitializer -> unInitialize -> Error { ${e.message} }" }
            }
        }
    }
}
