package info

import android.location.Location
import android.os.Build
import java.util.Locale
import network.NetworkType
import network.NetworkUtils

/**
 * What the SDK reports of the device.
 */
interface DeviceProperties {
    val locale: Locale?
    val carrier: String?
    val countryCode: String?
    val isRooted: Boolean
    val isEmulator: Boolean
    val deviceModel: String
    val manufacturer: String
    val screenWidth: Int?
    val screenHeight: Int?

    /** Screen density (pixels per dp), null when unknown. */
    val density: Float?
        get() = null

    /** "tablet" for a smallest width of 600dp or more, else "phone"; null when unknown. */
    val deviceType: String?
        get() = null

    /** The last known location when the app may read it, else null. */
    val location: Location?
        get() = null

    val osVersion: String
        get() = Build.VERSION.RELEASE ?: ""

    val networkType: NetworkType
        get() = NetworkUtils.getNetworkType()
}
