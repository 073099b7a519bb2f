package initializer

import android.content.Context
import android.os.Bundle
import app.util.UserAgentFactory
import event.EventHub

/**
 * A product SDK that starts with the ad SDK: named in the manifest meta-data of
 * com.naver.ads.NasInitProvider (value "com.naver.ads.nasinitializer") and created by AdsInitializer
 * through its no-argument constructor.
 */
interface Initializer {
    /** The user agent the product's requests carry. */
    val userAgentFactory: UserAgentFactory

    /** Where and how the product's crashes and errors are reported; null reports nothing. */
    val neloReportOptions: ReportOptions?

    fun create(context: Context, userId: String, eventHub: EventHub, callback: Callback)

    /** What a started product hands back to the ad SDK. */
    interface Callback {
        /** Flag values (see NasFlags) the product sets. */
        fun handleExtras(extras: Bundle)

        /** Fragment lifecycle states the error reporter leaves out of its breadcrumbs. */
        fun applyIgnoredFragmentStates(states: Set<String>)
    }
}
