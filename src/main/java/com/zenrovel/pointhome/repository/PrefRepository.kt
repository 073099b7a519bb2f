/*
 * Persists SDK state in a single private SharedPreferences file, opened through the context held
 * by PointHomeSDK. Private typed getters and putters wrap that file. Nested holders map their
 * properties onto fixed or per-app keys: app info, account data keyed by appID, floating-button
 * coordinates and free-form web storage. A second, older preference file is read only by the
 * account migration, which copies the token and user key across and then deletes them from the old
 * file. Writes through the putters use apply(), while the per-holder clear helpers use commit().
 */
package com.zenrovel.pointhome.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer

/**
 * The sharedPreferences repository of the application for data initialization and processing.
 *
 * @category Data > Repository
 */
internal object PrefRepository {

    /**
     * Lazy, so PointHomeSDK.appContext is first read when a preference is accessed, not when this
     * object loads.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        PointHomeSDK.appContext.getSharedPreferences(
            "zenrovel:point_home_preferences",
            Context.MODE_PRIVATE
        )
    }

    // This is a preference variable for migration.
    private val oldPref: SharedPreferences by lazy {
        // Read only by Account.migrationRequest, which removes its two account keys once it has
        // handled them.
        PointHomeSDK.appContext.getSharedPreferences(
            "zenrovel-point-home:preferences",
            Context.MODE_PRIVATE
        )
    }

    // region [Base Setting Preference]
    private fun getBoolean(name: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(name, defaultValue)
    }

    private fun getFloat(name: String, defaultValue: Float = 0F): Float {
        return sharedPreferences.getFloat(name, defaultValue)
    }

    private fun getInt(name: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(name, defaultValue)
    }

    private fun getLong(name: String, defaultValue: Long = 0L): Long {
        return sharedPreferences.getLong(name, defaultValue)
    }

    private fun getString(name: String, defaultValue: String = ""): String {
        // If the lookup yields null, the elvis operator returns empty, not defaultValue.
        return sharedPreferences.getString(name, defaultValue) ?: ""
    }

    private fun has(name: String): Boolean {
        return sharedPreferences.contains(name)
    }

    private fun putBoolean(name: String, value: Boolean) {
        // apply() updates the in-memory map at once and writes to disk asynchronously, so a get
        // right after a put sees the new value.
        sharedPreferences.edit().putBoolean(name, value).apply()
    }

    private fun putFloat(name: String, value: Float) {
        sharedPreferences.edit().putFloat(name, value).apply()
    }

    private fun putInt(name: String, value: Int) {
        sharedPreferences.edit().putInt(name, value).apply()
    }

    private fun putLong(name: String, value: Long) {
        sharedPreferences.edit().putLong(name, value).apply()
    }

    private fun putString(name: String, value: String) {
        sharedPreferences.edit().putString(name, value).apply()
    }


    /**
     * Wipes every key in the current file, including all accounts, web storage and button
     * positions. The old migration file is left untouched.
     */
    fun clearAll() {
        with(sharedPreferences.edit()) {
            clear()
            apply()
        }
    }

    /**
     * Each key gets its own editor and apply, so n names produce n separate writes. A key that is
     * absent is simply a no-op.
     */
    fun removeAll(names: Array<String>) {
        names.forEach { key ->
            sharedPreferences.edit().remove(key).apply()
        }
    }

    // endregion

    // region [App Information Preference]
    object AppInfo {
        private const val TIMESTAMP = "app-info:time-stamp"

        var timeStamp: String
            get() = getString(TIMESTAMP, "")
            set(value) = putString(TIMESTAMP, value)

        /**
         * Uses commit() so each removal finishes synchronously. A failure is logged and the loop
         * goes on with the next key.
         */
        fun clear() {
            val clearTargetKeyList = arrayOf<String>(
                TIMESTAMP
            )
            clearTargetKeyList.forEach {
                LogTracer.d { "AppInfo -> clear -> key: $it" }
                runCatching {
                    sharedPreferences.edit().remove(it).commit()
                }.onFailure { t ->
                    LogTracer.e { "AppInfo -> clear -> key: $it, error: ${t.message}" }
                }
            }
        }
    }
    // endregion

    // region [Account Preference]
    class Account(val appID: String) {

        /**
         * Every account key ends in the appID, so appID "A1" gives "ExternalToken:A1", and several
         * apps' accounts can live side by side in one file.
         */
        private val EXTERNAL_TOKEN = "ExternalToken:$appID"

        private val USER_KEY = "UserKey:$appID"

        private val USER_ID = "AccessId:$appID"

        private val ACCESS_TOKEN = "AccessToken:$appID"

        private val GUEST_WHETHER = "GuestWhether:$appID"

        private val APP_SETTING = "Setting:$appID"

        private val REFRASH_WHETHER = "SettingStatus:$appID"

        private val NEED_MIGRATION = "needMigration:$appID"

        /**
         * Removes only the user id and the access token. The user key, external token, guest and
         * refresh flags, settings and migration flag all survive.
         */
        fun clear() {
            arrayOf<String>(
                USER_ID,
                ACCESS_TOKEN
            ).forEach { clearTargetKey ->
                LogTracer.d { "Account -> clear -> key: $clearTargetKey" }
                runCatching {
                    sharedPreferences.edit().remove(clearTargetKey).commit()
                }.onFailure { t ->
                    LogTracer.e { "Account -> clear -> key: $clearTargetKey, error: ${t.message}" }
                }
            }
        }

        // > 액세스 토큰
        var accessToken: String
            get() = getString(ACCESS_TOKEN, "")
            set(value) = putString(ACCESS_TOKEN, value)

        // > User Key
        var userKey: String
            get() = getString(USER_KEY, "")
            set(value) = putString(USER_KEY, value)

        var userId: String
            get() = getString(USER_ID, "")
            set(value) = putString(USER_ID, value)

        var externalToken: String
            get() = getString(EXTERNAL_TOKEN, "")
            set(value) = putString(EXTERNAL_TOKEN, value)

        var guestWhether: Boolean
            get() = getBoolean(GUEST_WHETHER, false)
            set(value) = putBoolean(GUEST_WHETHER, value)

        var appSetting: String
            get() = getString(APP_SETTING, "")
            set(value) = putString(APP_SETTING, value)

        var refreshWhether: Boolean
            get() = getBoolean(REFRASH_WHETHER, false)
            set(value) = putBoolean(REFRASH_WHETHER, value)

        /**
         * Skips when the old file lacks either key, or when accessToken is already non-empty. For
         * example, if the old file holds both keys and the new token is empty, the values are
         * copied. In both branches needMigration ends false.
         */
        fun migrationRequest() {
            when {
                // 이전 설정이 없거나 새 액세스 토큰이 이미 있는 경우는 제외
                (oldPref.contains("account:access-token") && oldPref.contains("account:user-key")).not()
                        || accessToken.isNotEmpty() -> {
                    LogTracer.e { "Account -> migrationRequest -> skip" }
                    needMigration = false
                }
                else -> {
                    LogTracer.e { "Account -> migrationRequest -> start" }
                    // If either value is null, nothing is copied but the old keys are still removed.
                    val oldToken = oldPref.getString("account:access-token", "")
                    val oldUserKey = oldPref.getString("account:user-key", "")
                    if (oldToken != null && oldUserKey != null) {
                        accessToken = oldToken
                        userKey = oldUserKey
                    } else {
                        LogTracer.e { "Account -> migrationRequest -> old value is null" }
                    }
                    needMigration = false
                    // Removing the old keys means a repeat call finds them missing and takes the
                    // skip branch.
                    oldPref.edit()
                        .remove("account:access-token")
                        .remove("account:user-key")
                        .apply()
                }
            }
        }

        /**
         * Defaults to true when never written, so a fresh install reports that migration is needed
         * until migrationRequest has run once for this appID.
         */
        var needMigration: Boolean
            get() = getBoolean(NEED_MIGRATION, true)
            set(value) = putBoolean(NEED_MIGRATION, value)
    }
    // endregion

    // region [Floating Button Position]
    object FloatingButton {
        private const val FLOATINGBUTTON_POS_X = "floating_button:pos-x"

        /**
         * Returns 10F until a position has been saved.
         */
        var positionX: Float
            get() = getFloat(FLOATINGBUTTON_POS_X, 10F)
            set(value) = putFloat(FLOATINGBUTTON_POS_X, value)

        private const val FLOATINGBUTTON_POS_Y = "floating_button:pos-y"
        var positionY: Float
            get() = getFloat(FLOATINGBUTTON_POS_Y, 10F)
            set(value) = putFloat(FLOATINGBUTTON_POS_Y, value)
    }
    // endregion

    // region [Web Storage Preference]
    object Web {
        /**
         * Accepts any key, so it can also remove values that belong to the other holders if the
         * names collide.
         */
        fun clear(key: String) {
            runCatching {
                sharedPreferences.edit().remove(key).commit()
            }.onFailure { t ->
                LogTracer.e { "Web -> clear -> key: $key, error: ${t.message}" }
            }
        }

        /**
         * Web keys are stored unprefixed in the same file as everything else. A missing key yields
         * "".
         */
        fun loadWebStorage(key: String): String {
            return getString(key, "")
        }

        fun saveWebStorage(key: String, value: String) {
            putString(key, value)
        }
    }
    // endregion
}
