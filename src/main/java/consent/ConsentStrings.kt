package consent

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The privacy consent strings a consent tool stores in the app's default preferences under the
 * IAB keys (TCF v2 and US Privacy). Null before initialize or when none is stored.
 */
object ConsentStrings {
    private var preferences: SharedPreferences? = null

    @JvmStatic
    fun initialize(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext ?: context)
    }

    @JvmStatic
    fun tcString(): String? = preferences?.getString("IABTCF_TCString", null)

    @JvmStatic
    fun usPrivacyString(): String? = preferences?.getString("IABUSPrivacy_String", null)
}
