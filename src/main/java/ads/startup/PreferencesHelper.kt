/*
 * Opens app-private SharedPreferences by name, with one fixed file name set aside for the flag
 * preferences.
 */
package ads.startup

import android.content.Context
import android.content.SharedPreferences

internal object PreferencesHelper {
    @JvmStatic
    fun getPreferences(context: Context, preferenceName: String): SharedPreferences {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getFlagsPreferences(context: Context): SharedPreferences {
        return getPreferences(context, "com.naver.ads.flags")
    }
}
