package ads.startup

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import info.AdIdInfo
import tasks.Deferred
import tasks.Tasks

internal object AdIdProvider {
    /**
     * Reads the advertising id from Google Play services off the main thread. The deferred fails
     * when Play services can't give one.
     */
    fun fetchAdIdInfo(context: Context): Deferred<Any> = Tasks.submitToBackground {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        AdIdInfo(info.id, info.isLimitAdTrackingEnabled)
    }
}
