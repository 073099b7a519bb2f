package app.util

import android.content.Context
import android.webkit.WebSettings

/**
 * The web view's default User-Agent, or the system's http.agent where no web view can be had. All
 * instances are equal, so AdsInitializer keeps the agent it made.
 */
class DefaultUserAgentFactory : UserAgentFactory {
    override fun create(context: Context): String = try {
        WebSettings.getDefaultUserAgent(context)
    } catch (e: Exception) {
        System.getProperty("http.agent") ?: ""
    }

    override fun equals(other: Any?): Boolean = other is DefaultUserAgentFactory

    override fun hashCode(): Int = DefaultUserAgentFactory::class.java.hashCode()
}
