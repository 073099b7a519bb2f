/*
 * Binds one boolean flag key to three sources (stored preferences, extras and metadata bundles),
 * and each read falls back to the default when the key is absent.
 */
package ads.startup

import android.content.SharedPreferences
import android.os.Bundle

internal class BooleanPreference(
    key: String,
    defaultValue: Boolean,
    flags: Int,
    mode: Int,
) : NasFlags.FlagValue<Boolean>(key, defaultValue, flags, mode) {
    override fun readPreferenceValue(sharedPreferences: SharedPreferences): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    override fun writePreferenceValue(sharedPreferences: SharedPreferences, value: Any?) {
        // The cast throws ClassCastException for null or a non-Boolean value, so nothing is
        // written in that case.
        writeBoolean(sharedPreferences, value as Boolean)
    }

    fun writeBoolean(sharedPreferences: SharedPreferences, value: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so no write failure reaches the caller.
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun readExtraValue(extras: Bundle): Boolean {
        return extras.getBoolean(key, defaultValue)
    }

    override fun readBundleValue(metadata: Bundle): Boolean {
        return metadata.getBoolean(key, defaultValue)
    }
}
