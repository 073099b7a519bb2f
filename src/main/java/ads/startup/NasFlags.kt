/*
 * Resolves configuration flags from three sources: the app's manifest meta-data, a
 * shared-preferences store and extras supplied at runtime. initialize must succeed first, because
 * each flag read and each addExtras call throws until it has. Each FlagValue picks its sources
 * with a bit mask and takes the first non-null value in source order. Depending on its mode, it
 * may write that result back to preferences.
 */
package ads.startup

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import app.util.getPackageInfo
import ads.util.Logger
import flag.FlagSpec
import java.util.UUID

internal object NasFlags {
    private val LOG_TAG: String = NasFlags::class.java.simpleName

    /**
     * Guards metaData, extras, sharedPreferences and initialized; initialize, addExtras and every
     * flag read synchronize on it.
     */
    private val lock = Any()

    private var metaData = Bundle()
    private val extras = Bundle()
    private lateinit var sharedPreferences: SharedPreferences

    var initialized = false
        private set

    /**
     * The default is a random UUID created once when this object is loaded, so it changes between
     * process starts unless it is stored.
     */
    val userIdFlag: FlagSpec<String> =
        FlagSpec.stringFlag("com.naver.ads.NAS_USER_ID", UUID.randomUUID().toString(), 2, 1)
    val locationFlag: FlagSpec<Boolean> =
        FlagSpec.booleanFlag("com.naver.ads.ALLOW_TO_COLLECT_LOCATION", true, 1, -1)

    fun initialize(context: Context) {
        synchronized(lock) {
            // Repeat calls do nothing; if loading throws, initialized stays false and a later call
            // tries again.
            if (initialized) return
            metaData = try {
                val flagBits = PackageManager.GET_META_DATA
                val applicationInfo =
                    context.getPackageInfo(flagBits)
                applicationInfo.metaData
            } catch (e: Exception) {
                Logger.error(LOG_TAG, "Failed to load metadata: ${e.message}")
                throw IllegalStateException("Failed to load metadata.", e)
            } ?: Bundle()
            sharedPreferences = PreferencesHelper.getFlagsPreferences(context)
            initialized = true
        }
    }

    fun addExtras(extras: Bundle) {
        synchronized(lock) {
            check(initialized) {
                "NasFlags is not initialized."
            }
            // Merges into the shared extras; a key already present is overwritten by the incoming
            // bundle's value.
            this@NasFlags.extras.putAll(extras)
        }
    }

    abstract class FlagValue<T>(
        val key: String,
        val defaultValue: T,
        private val flags: Int,
        private val mode: Int,
    ) : FlagSpec<T> {
        // Sources are tried in order: meta-data (1), shared preferences (2), extras (4).
        override val value: T
            get() = synchronized(lock) {
                check(initialized) {
                    "NasFlags is not initialized."
                }
                // The whole lookup and any write-back run inside the lock, so a read never sees a
                // half-finished initialize or addExtras.
                resolve(
                    (if (hasFlag(1)) readFromMetaData() else null)
                        ?: (if (hasFlag(2)) readFromPreferences() else null)
                        ?: (if (hasFlag(4)) readFromExtras() else null)
                )
            }

        // Mode 2 stores a found value if none is stored yet, mode 3 overwrites the stored value,
        // mode 1 stores the default when nothing was found.
        fun resolve(value: T?): T {
            return if (value != null) {
                if (2 == mode) {
                    saveIfAbsent(value)
                } else if (3 == mode) {
                    saveToPreferences(value)
                }
                value
            } else {
                if (1 == mode) {
                    saveIfAbsent(defaultValue)
                }
                defaultValue
            }
        }

        /**
         * True only when every bit of flag is set in flags; for example, flags 5 (1 or 4) reads
         * meta-data and extras but skips preferences.
         */
        fun hasFlag(flag: Int) = flag == (flags and flag)

        fun saveToPreferences(value: Any?) {
            // Writes only when the stored value differs from the new one, which avoids a redundant
            // preferences edit.
            if (sharedPreferences.run { readPreferenceValue(this) } != value) {
                sharedPreferences.run { writePreferenceValue(this, value) }
            }
        }

        fun saveIfAbsent(value: Any?) {
            if (!sharedPreferences.contains(key)) {
                sharedPreferences.run { writePreferenceValue(this, value) }
            }
        }

        abstract fun writePreferenceValue(
            preferences: SharedPreferences,
            value: Any?,
        )

        abstract fun readPreferenceValue(preferences: SharedPreferences): T

        abstract fun readExtraValue(value: Bundle): T
        fun readFromExtras(): T? {
            return if (extras.containsKey(key)) extras.run { readExtraValue(this) } else null
        }

        abstract fun readBundleValue(value: Bundle): T

        fun readFromMetaData(): T? {
            return if (metaData.containsKey(key)) metaData.run { readBundleValue(this) } else null
        }

        fun readFromPreferences(): T? {
            return if (sharedPreferences.contains(key)) sharedPreferences.run { readPreferenceValue(this) } else null
        }
    }
}
