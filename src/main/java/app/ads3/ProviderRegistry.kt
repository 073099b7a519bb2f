/*
 * Loads provider configurations by reflection from MediationProvider's class names and derives one
 * adapter class set per ad format, keeping only adapters annotated with Provider. Callers can
 * narrow the enabled set by provider type, attach provider data to enabled configurations, and
 * initialize them under a lock. Signal collection runs each RTB configuration on a background
 * task, gathers the successes into a shared BundleHolder, and waits up to five seconds for a
 * snapshot.
 */
package app.ads3

import ads.util.Logger
import android.content.Context
import android.os.Bundle
import app.util.BundleHolder
import com.naver.gfpsdk.mediation.Provider
import com.naver.gfpsdk.mediation.ProviderConfiguration
import com.naver.gfpsdk.mediation.ProviderType
import com.naver.gfpsdk.mediation.RtbProviderConfiguration
import com.naver.gfpsdk.mediation.SignalListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import tasks.Tasks

object ProviderRegistry {

    private val TAG = ProviderRegistry::class.java.simpleName

    /**
     * A class that fails to load, has no no-arg constructor or is not a ProviderConfiguration is
     * logged and dropped, so the set can be smaller than the name list.
     */
    val configurations = MediationProvider.getProviderClassNames()
        .mapNotNull { clazzName ->
            try {
                Class.forName(clazzName).getDeclaredConstructor().newInstance() as ProviderConfiguration
            } catch (e: Exception) {
                Logger.i(TAG, "Failed to instantiate a ProviderConfiguration. detail:${e.message}")
                null
            }
        }
        .toSet()

    /**
     * Starts as the full set; disableProviders always filters from configurations, so each call
     * replaces the previous exclusions rather than adding to them.
     */
    private var enabledConfigurations = configurations
    private val lock = Any()

    /**
     * Built once from all configurations, not the enabled subset, so disabling providers leaves
     * these sets unchanged.
     */
    val bannerAdapterClasses = filterAdapters { it.bannerAdAdapter }
    val videoAdapterClasses = filterAdapters { it.videoAdAdapter }
    val nativeAdapterClasses = filterAdapters { it.nativeAdAdapter }
    val combinedAdapterClasses = filterAdapters { it.combinedAdAdapter }
    val nativeSimpleAdapterClasses = filterAdapters { it.nativeSimpleAdAdapter }
    val rewardedAdapterClasses = filterAdapters { it.rewardedAdAdapter }
    val interstitialAdapterClasses = filterAdapters { it.interstitialAdAdapter }

    fun getTag(): String = TAG

    fun getEnabledConfigurations(): Set<ProviderConfiguration> = enabledConfigurations

    @JvmStatic
    fun initializeProviders(context: Context) {
        synchronized(lock) {
            enabledConfigurations.forEach { it.initialize(context) }
        }
    }

    @JvmStatic
    fun disableProviders(disabledProviders: Collection<ProviderType>) {
        enabledConfigurations = configurations.filter {
            it.providerType !in disabledProviders
        }.toSet()

        disabledProviders.forEach {
            Logger.d(TAG, "AP is disabled: $it")
        }
    }

    @JvmStatic
    fun setProviderData(providers: List<ProviderDataHolder.ProviderData>) {
        providers.forEach { provider ->
            enabledConfigurations.firstOrNull {
                it.providerType == provider.providerType
            }?.apply {
                providerData = provider
            }
        }
    }

    @JvmStatic
    fun collectSignals(context: Context, rtbProviderConfigurations: List<RtbProviderConfiguration>): Bundle {
        val signalsBundle = BundleHolder()

        if (rtbProviderConfigurations.isNotEmpty()) {
            // Each listener callback counts down once, so with three providers the wait ends early
            // after three callbacks.
            val latch = CountDownLatch(rtbProviderConfigurations.size)

            rtbProviderConfigurations.forEach {
                Tasks.submitToBackground {
                    collectSignal(it, context, latch, signalsBundle)
                }
            }

            // Wait at most 5 seconds for all providers to report their signals
            latch.await(5000, TimeUnit.MILLISECONDS)
        }

        // Providers that failed or had not answered by the timeout are absent from the snapshot.
        return signalsBundle.snapshot()
    }

    @JvmStatic
    fun collectSignalsForAdapters(context: Context, adapterClasses: Set<Class<*>>): Bundle {
        return collectSignals(context = context, rtbProviderConfigurations = getEnabledConfigurations()
            .filterIsInstance<RtbProviderConfiguration>()
            .filter { it.checkAdapters(adapterClasses) })
    }

    private fun collectSignal(
        configuration: RtbProviderConfiguration,
        context: Context,
        latch: CountDownLatch,
        signalsBundle: BundleHolder
    ) {
        configuration.collectSignals(context,
            object : SignalListener {
                override fun onSuccess(signals: String) {
                    // Keyed by provider type name, so each type contributes at most one signal
                    // string.
                    signalsBundle.put(configuration.providerType.name, signals)
                    latch.countDown()
                }

                override fun onFailure(error: String) {
                    Logger.i(TAG, "Failed to get signals: $error")
                    latch.countDown()
                }
            })
    }

    fun getProvider(c: Class<*>): Provider? {
        return getProviderAnnotation(c)
    }

    fun filterAdapters(function: (ProviderConfiguration) -> Class<*>?): Set<Class<*>> {
        return configurations.mapNotNull(function)
            .filter {
                getProvider(it) != null
            }
            .toSet()
    }

    /**
     * Reflection errors become null, which filterAdapters treats as not an adapter.
     */
    fun getProviderAnnotation(clx: Class<*>): Provider? = runCatching {
        clx.getAnnotation(Provider::class.java)
    }.onFailure {
        Logger.i(TAG, "Failed to get an Adapter's Provider. detail: ${it.message}")
    }.getOrNull()

}
