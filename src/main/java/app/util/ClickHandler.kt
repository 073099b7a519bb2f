package app.util

import android.content.Context

/**
 * Opens what an ad's click leads to. Returns true when the click was handled (so the caller fires
 * its click trackers), false when nothing could open the url.
 */
interface ClickHandler {
    fun handleClick(context: Context, url: String): Boolean
}
