/*
 * Supplies an ad configuration whose timing values and tracking flag come from the constructor,
 * while the ad unit, user and SDK identifiers are constants. Both the click handler and the
 * provider options have private setters, so only the companion factory can replace them. A direct
 * constructor call keeps the default handler and an empty option set, which makes every options
 * lookup return null.
 */
package app.ads3

import app.util.ClickHandler
import app.util.DefaultClickHandler
import ad.config.AdConfig
import com.naver.gfpsdk.mediation.GfpProviderOptions
import com.naver.gfpsdk.mediation.ProviderType
import java.util.concurrent.CopyOnWriteArraySet

class NaverAdProvider(
    private val fallbackTimeoutMs: Long,
    private val timeoutMs: Long,
    private val refreshIntervalMs: Long,
    private val bannerTimeoutMs: Long,
    private val expireMs: Long,
    val enabled: Boolean,
) : AdConfig {
    override fun getFallbackTimeoutMs() = fallbackTimeoutMs
    override fun getTimeoutMs() = timeoutMs
    override fun getRefreshIntervalMs() = refreshIntervalMs
    override fun getBannerTimeoutMs() = bannerTimeoutMs
    override fun getExpireMs() = expireMs
    override fun isTrackingEnabled() = enabled

    private var clickHandler: ClickHandler = DefaultClickHandler()
    override fun getClickHandler() = clickHandler
    override fun getAdUnitId() = "Navercorp"

    /**
     * Scans the set in insertion order and returns the first entry with a matching provider type,
     * or null if none matches.
     */
    override fun getProviderOptions(type: ProviderType): GfpProviderOptions? {
        for (it in providerOptionsSet) {
            if (it.providerType == type)  return it
        }
        return null
    }

    var providerOptionsSet: Set<GfpProviderOptions> = CopyOnWriteArraySet<GfpProviderOptions>()
        private set

    override fun getUserId() = "real"

    override fun getSdkVersion() = "8.3.0"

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
            set.addAll(providerOptionsSet)
            // The provider holds its own copy, so later changes to the caller's set are not seen
            // here.
            provider.providerOptionsSet = set
            return provider
        }
    }
}
