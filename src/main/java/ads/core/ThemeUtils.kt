package ads.core

import android.content.Context
import android.content.res.Configuration

object ThemeUtils {
    /**
     * True for the DARK theme, and for SYSTEM while the device is in night mode; false for LIGHT
     * and for no theme.
     */
    @JvmStatic
    fun isDarkTheme(source: AdProviderSource?, context: Context): Boolean = when (source?.getProvider()) {
        Theme.DARK -> true
        Theme.SYSTEM -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
        else -> false
    }
}
