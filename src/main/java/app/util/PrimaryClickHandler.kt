package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * The click handler AdConfigBuilder prefers: the url opens in a Custom Tab of the browser (the
 * Custom Tabs session extra on a view intent). Chosen only when the Custom Tabs library is on the
 * class path; otherwise DefaultClickHandler opens the url.
 */
class PrimaryClickHandler : ClickHandler {
    override fun handleClick(context: Context, url: String): Boolean {
        if (url.isBlank()) return false
        val extras = Bundle().apply { putBinder(EXTRA_SESSION, null) }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .putExtras(extras)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    companion object {
        private const val EXTRA_SESSION = "android.support.customtabs.extra.SESSION"

        fun isAvailable(): Boolean =
            runCatching { Class.forName("androidx.browser.customtabs.CustomTabsIntent") }.isSuccess
    }
}
