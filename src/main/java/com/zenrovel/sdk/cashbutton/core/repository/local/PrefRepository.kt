package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences

import com.zenrovel.sdk.cashbutton.core.entity.base.UserGenderType
import com.zenrovel.sdk.cashbutton.core.entity.base.UserProviderType

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SDK's stored state, one SharedPreferences file, grouped by what it holds. makeInstance()
 * binds it to the application; each group reads and writes through getInstance().
 */
internal class PrefRepository private constructor(context: Context) {
    val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** Signs out: every account value goes, the app's own (ID, secret) stay. */
    fun clearAccounts() {
        Account.clear()
    }

    companion object {
        private const val NAME = "zenrovel_cashbutton_preferences"

        @Volatile
        private var instance: PrefRepository? = null

        fun makeInstance(context: Context): PrefRepository =
            instance ?: synchronized(this) { instance ?: PrefRepository(context).also { instance = it } }

        fun getInstance(): PrefRepository =
            instance ?: throw IllegalStateException("PrefRepository is not made yet: call makeInstance(context)")
    }

    /** A group of values whose keys start with its prefix. */
    abstract class Group(private val prefix: String) {
        private val prefs get() = getInstance().prefs
        protected fun string(default: String = "") = delegate(default, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })
        protected fun boolean(default: Boolean = false) = delegate(default, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })
        protected fun int(default: Int = 0) = delegate(default, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })
        protected fun long(default: Long = 0L) = delegate(default, { k, d -> getLong(k, d) }, { k, v -> putLong(k, v) })
        protected fun float(default: Float = 0f) = delegate(default, { k, d -> getFloat(k, d) }, { k, v -> putFloat(k, v) })

        private fun <T> delegate(
            default: T,
            read: SharedPreferences.(String, T) -> T,
            write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor,
        ) = object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.read("$prefix:${property.name}", default)
            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                prefs.edit().write("$prefix:${property.name}", value).apply()
            }
        }

        /** Removes every value of this group. */
        open fun clear() {
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith("$prefix:") }.forEach { editor.remove(it) }
            editor.apply()
        }
    }

    object App : Group("app") {
        var appID by string()
        var appSecret by string()

        fun isInitialized(): Boolean = appID.isNotEmpty() && appSecret.isNotEmpty()

        /** Empty values keep what is stored. */
        fun updateAppData(appID: String, appSecret: String) {
            if (appID.isNotEmpty()) this.appID = appID
            if (appSecret.isNotEmpty()) this.appSecret = appSecret
        }
    }

    object Account : Group("account") {
        var accessToken by string()
        var userID by string()
        var partnerUserID by string()
        var partnerZenvitecUserID by string()
        var adid by string()
        private var providerTypeValue by string(UserProviderType.GUEST.getValue())
        var providerType: UserProviderType
            get() = UserProviderType.from(providerTypeValue)
            set(value) {
                providerTypeValue = value.getValue()
            }
        var providerUserID by string()
        var email by string()
        var emailVerified by boolean()
        var phoneNumber by string()
        var phoneNumberVerified by boolean()
        var nickname by string()
        private var genderValue by string(UserGenderType.NONE.getValue())
        var gender: UserGenderType
            get() = UserGenderType.from(genderValue)
            set(value) {
                genderValue = value.getValue()
            }
        var birthYear by string()
        var inviteCode by string()
        var termsType by string()
        var termsContent by string()
        var userGroupName by string()
        var userLevelUp by boolean()
        var ageVerified by boolean()
        var updateZenvitecProfile by boolean()
        var cash by int()
        var coin by int()
        var allowNotificationBar by boolean()
        var allowCashPopNotificationBar by boolean()
        var allowLocalUserInfo by boolean()
        var allowLocalUserInfoChanneling by boolean()
        var allowUserInfoConsent by boolean()
        var hasShowGoogleAdidToast by boolean()
        var isConditionToSeeTheDashBoardBanner by boolean()
    }

    object AppInfo : Group("appInfo") {
        var sdkType by string()
        var name by string()
    }

    object Snooze : Group("snooze") {
        /** The snooze period the settings give (days); 0 until they are fetched. */
        var period by long()

        /** When a snooze ends (millis); 0 when the button isn't snoozed. */
        var snoozeExpireDate by long()
    }

    object Ticket : Group("ticket") {
        var use by boolean()
        var quantity by int()
        var receivableCount by int()
        var conditionTime by long()
    }

    object RvTicket : Group("rvTicket") {
        var receivableCount by int()
        var conditionTime by long()
    }
}
