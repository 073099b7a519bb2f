package ads.startup

import android.content.Context
import android.os.Build

/**
 * Values the Nelo reports carry about the platform and a crash.
 */
internal object SdkContext {
    fun platform(): String = "Android ${Build.VERSION.RELEASE}"

    /** The crash dump: the throwable's full stack trace, causes included. */
    @Suppress("UNUSED_PARAMETER")
    fun getDmpData(context: Context, throwable: Throwable): String = throwable.stackTraceToString()
}
