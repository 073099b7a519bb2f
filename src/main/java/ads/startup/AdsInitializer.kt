/*
 * Finds initializer classes listed in the meta-data of the NasInitProvider component, creates each
 * one through its no-arg constructor and starts it, at most once per process. resolveUserAgent and
 * collectNeloReportOptions read the initializers set that initialize fills, so before initialize
 * they give only defaults. Failures while looking up the provider, loading a class or creating an
 * instance are rethrown as IllegalStateException. Initializers send data back through
 * InitCallback, which passes extras to NasFlags and ignored fragment states to the Nelo fragment
 * collector.
 */
package ads.startup

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.naver.ads.NasInitProvider
import initializer.Initializer
import initializer.ReportOptions
import event.EventHub
import app.util.DefaultUserAgentFactory
import app.util.ReflectionUtil
import app.util.UserAgentFactory
import java.util.concurrent.atomic.AtomicBoolean

internal object AdsInitializer {

    private val initializers = mutableSetOf<Initializer>()
    private var userAgentFactory: UserAgentFactory = DefaultUserAgentFactory()
    private val initializerClasses = mutableSetOf<Class<out Initializer>>()

    var userAgent: String? = null

    fun resolveUserAgent(context: Context): String {
        // The last initializer that supplies a non-default factory takes precedence.
        val factory = initializers.mapNotNull {
            it.userAgentFactory.takeIf { it !is DefaultUserAgentFactory }
        }.lastOrNull() ?: DefaultUserAgentFactory()
        // Factories are compared with equals; switching factories rebuilds the cached agent so
        // that it matches the factory now in use.
        if (userAgentFactory != factory) {
            userAgentFactory = factory
            userAgent = userAgentFactory.create(context)
        } else if (userAgent == null) {
            userAgent = factory.create(context)
        }
        // Non-null here because the branch above either set it or found it already set.
        return userAgent!!
    }

    /**
     * Empty until initialize has added initializers; the result keeps the set's iteration order.
     */
    fun collectNeloReportOptions(): List<ReportOptions> {
        return initializers.mapNotNull { it.neloReportOptions }
    }

    private val initialized = AtomicBoolean(false)

    fun initialize(
        context: Context,
        userId: String,
        eventHub: EventHub,
    ) {
        // Only the first caller goes on; later and concurrent calls return at once.
        if (!initialized.compareAndSet(false, true)) {
            return
        }

        // The provider must be declared for this package; if the lookup fails, initialization
        // stops with IllegalStateException.
        val providerInfo = try {
            val providerComponent = ComponentName(context.packageName, NasInitProvider::class.java.name)
            context.packageManager.getProviderInfo(providerComponent, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            throw IllegalStateException(e)
        }

        // All classes are loaded before any instance is created, so a bad class name fails before
        // any initializer runs.
        loadInitializerClasses(providerInfo.metaData)
        createInitializers(context, userId, eventHub)
    }

    private fun loadInitializerClasses(bundle: Bundle?) {
        // A provider with no meta-data leaves the class set empty, so no initializers are created.
        if (bundle == null) return
        try {
            // Meta-data keys are class names; their value marks them as initializers.
            initializerClasses.addAll(
                bundle.keySet()
                    .filter { "com.naver.ads.nasinitializer".equals(bundle.getString(it, null), true) }
                    .mapNotNull {
                        @Suppress("UNCHECKED_CAST")
                        ReflectionUtil.loadSubclass(it, Initializer::class.java) as Class<out Initializer>
                    }
            )
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException(e)
        }
    }

    private fun createInitializers(
        context: Context,
        userId: String,
        eventHub: EventHub,
    ) {
        // An instance joins initializers only after its create call returns, and any throwable
        // stops the loop.
        for (clazz in initializerClasses) {
            try {
                val initializer = clazz.getDeclaredConstructor().newInstance()
                initializer.create(context, userId, eventHub, InitCallback())
                initializers.add(initializer)
            } catch (e: Throwable) {
                throw IllegalStateException(e)
            }
        }
    }

    /**
     * A new callback is made for each initializer; all of them write to the same shared NasFlags
     * and collector state.
     */
    private class InitCallback : Initializer.Callback {

        override fun handleExtras(extras: Bundle) {
            NasFlags.addExtras(extras)
        }

        override fun applyIgnoredFragmentStates(states: Set<String>) {
            // If no fragment collector exists, the states are dropped.
            NeloErrorReporter.getFragmentCollector()?.setIgnoredFragmentStates(states)
        }
    }
}
