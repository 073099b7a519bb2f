/*
 * Reads the advertising ID on the IO dispatcher and returns one fixed ID string when tracking is
 * limited, the ID is null, or the lookup throws.
 */
package com.zenrovel.pointhome.core.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GetAdvertisingIdTask {
    internal suspend fun getAdvertisingId(appContext: Context): String {
        return withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext)
                if (adInfo.isLimitAdTrackingEnabled == false) {
                    adInfo.id ?: "00000000-0000-0000-0000-000000000000"
                } else {
                    "00000000-0000-0000-0000-000000000000"
                }
            } catch (exception: Exception) {
                // The failure is logged and swallowed, so callers always get a string.
                LogTracer.e { "Failed to get advertising id: ${exception.message}" }
                "00000000-0000-0000-0000-000000000000"
            }
        }
    }
}
