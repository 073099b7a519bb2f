package ads.startup

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import info.DeviceProperties
import java.io.File
import java.util.Locale

/**
 * The device as the SDK reports it: locale, carrier and country, model, root and emulator signs and
 * the screen size in pixels. Without a context only the build values are known.
 */
internal data class DefaultDeviceProperties(
    override val locale: Locale? = Locale.getDefault(),
    override val carrier: String? = null,
    override val countryCode: String? = null,
    override val isRooted: Boolean = false,
    override val isEmulator: Boolean = isEmulatorBuild(),
    override val deviceModel: String = Build.MODEL ?: "",
    override val manufacturer: String = Build.MANUFACTURER ?: "",
    override val screenWidth: Int? = null,
    override val screenHeight: Int? = null,
    override val density: Float? = null,
    override val deviceType: String? = null,
    override val location: Location? = null,
) : DeviceProperties {

    companion object {
        fun fromContext(context: Context): DefaultDeviceProperties {
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val metrics = context.resources.displayMetrics
            val locale = Locale.getDefault()
            return DefaultDeviceProperties(
                locale = locale,
                carrier = telephony?.networkOperatorName,
                countryCode = telephony?.networkCountryIso?.takeIf { it.isNotBlank() } ?: locale.country,
                isRooted = isRooted(),
                screenWidth = metrics.widthPixels,
                screenHeight = metrics.heightPixels,
                density = metrics.density,
                deviceType = if (context.resources.configuration.smallestScreenWidthDp >= 600) "tablet" else "phone",
                location = lastKnownLocation(context),
            )
        }

        // Without the location permission (SecurityException) or a fix there is none.
        private fun lastKnownLocation(context: Context): Location? = runCatching {
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
                ?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
        }.getOrNull()

        // A su binary in one of the usual places, or a build signed with test keys.
        private fun isRooted(): Boolean =
            Build.TAGS?.contains("test-keys") == true ||
                listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
                    .any { File(it).exists() }

        private fun isEmulatorBuild(): Boolean {
            val fingerprint = Build.FINGERPRINT ?: ""
            return fingerprint.startsWith("generic") || fingerprint.contains("emulator") ||
                (Build.MODEL ?: "").contains("Emulator") || (Build.HARDWARE ?: "").contains("goldfish") ||
                (Build.HARDWARE ?: "").contains("ranchu")
        }
    }
}
