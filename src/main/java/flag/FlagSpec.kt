package flag

import ads.startup.BooleanPreference
import ads.startup.StringPreference

/**
 * One SDK flag: its value comes from the sources its flags bits name (see NasFlags.FlagValue).
 */
interface FlagSpec<T> {
    val value: T

    companion object {
        internal fun stringFlag(key: String, defaultValue: String, flags: Int, mode: Int): FlagSpec<String> =
            StringPreference(key, defaultValue, flags, mode)

        internal fun booleanFlag(key: String, defaultValue: Boolean, flags: Int, mode: Int): FlagSpec<Boolean> =
            BooleanPreference(key, defaultValue, flags, mode)
    }
}
