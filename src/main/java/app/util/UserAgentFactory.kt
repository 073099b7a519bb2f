package app.util

import android.content.Context

/**
 * Makes the User-Agent the SDK's requests carry.
 */
interface UserAgentFactory {
    fun create(context: Context): String
}
