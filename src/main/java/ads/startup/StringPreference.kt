/*
 * Binds one string flag key to three sources (stored preferences, extras and metadata bundles),
 * and each read returns the default when the key is absent.
 */
package ads.startup

import android.content.SharedPreferences
import android.os.Bundle

internal class StringPreference(
    key: String,
    defaultValue: String,
    flags: Int,
    mode: Int,
) : NasFlags.FlagValue<String>(key, defaultValue, flags, mode) {
    override fun readPreferenceValue(sharedPreferences: SharedPreferences): String {
        // The platform return type is nullable, so the elvis makes sure the caller always gets a
        // non-null string.
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun writePreferenceValue(sharedPreferences: SharedPreferences, value: Any?) {
        // The cast throws for null or a non-String value, so nothing is written in that case.
        writeString(sharedPreferences, value as String)
    }

    fun writeString(sharedPreferences: SharedPreferences, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun readExtraValue(extras: Bundle): String {
        // Bundle.getString with a default returns that default both when the key is missing and
        // when it maps to null.
        return extras.getString(key, defaultValue)
    }

    override fun readBundleValue(metadata: Bundle): String {
        return metadata.getString(key, defaultValue)
    }
}
