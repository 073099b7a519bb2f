package app.ads3

import app.util.ClickHandler
import app.util.DefaultClickHandler
import ad.config.AdConfig
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType
import java.util.concurrent.CopyOnWriteArraySet

class NaverAdProvider(
    override val fallbackTimeoutMs: Long,
    override val timeoutMs: Long,
    override val refreshIntervalMs: Long,
    override val bannerTimeoutMs: Long,
    override val expireMs: Long,
    val enabled: Boolean,
) : AdConfig {
    override val isTrackingEnabled: Boolean
        get() = enabled

    /**
     * Only create assigns a handler; direct construction keeps the default.
     */
    override var clickHandler: ClickHandler = DefaultClickHandler()
        private set
    override val adUnitId: String
        get() = "Navercorp"

    /**
     * Returns the first options whose type matches, or null when none do.
     */
    override fun getProviderOptions(type: ProviderType): GfpProviderOptions? {
        for (it in providerOptionsSet) {
            if (it.providerType == type)  return it
        }
        return null
    }

    /**
     * Starts empty and only create replaces it, so a directly constructed provider has no options.
     */
    var providerOptionsSet: Set<GfpProviderOptions> = CopyOnWriteArraySet<GfpProviderOptions>()
        private set

    override val userId: String
        get() = "real"

    override val sdkVersion: String
        get() = "8.3.0"

    companion object {
        fun create(fallbackTimeout: Long,
                   timeout: Long,
                   refreshInterval: Long,
                   bannerTimeoutMs: Long,
                   expireMs: Long,
                   clickHandler: ClickHandler,
                   providerOptionsSet: Set<GfpProviderOptions>,
                   enabled: Boolean,

                   ) : AdConfig {

            val provider = NaverAdProvider(fallbackTimeout, timeout, refreshInterval, bannerTimeoutMs, expireMs, enabled) ;
            provider.clickHandler = clickHandler;
            // Copy into a thread-safe set
            val set = CopyOnWriteArraySet<GfpProviderOptions>()
            // Copying keeps later changes to the caller's set from reaching this provider; entries
            // equal by equals collapse to one.
            set.addAll(providerOptionsSet)
            provider.providerOptionsSet = set
            return provider
        }
    }
}
