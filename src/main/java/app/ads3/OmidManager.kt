/*
 * Single holder of OMID SDK state. activate loads the bundled measurement script and turns on the
 * SDK once, and injectOmidScriptIntoAdm then inserts that script into ad markup. Until activation
 * succeeds, injection returns the markup unchanged, so activate must run before injection has any
 * effect.
 */
package app.ads3

import ads.util.Logger
import com.cyvelix.evine.who.R
import android.content.Context
import com.iab.omid.library.navercorp.Omid
import com.iab.omid.library.navercorp.ScriptInjector
import com.iab.omid.library.navercorp.adsession.Partner
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

internal object OmidManager {
    /**
     * Built once, on first access to this object, from the partner name and SDK version in the SDK
     * properties.
     */
    val partner: Partner = Partner.createPartner(
        InternalSdk.sdkProperties.partnerName,
        InternalSdk.sdkProperties.sdkVersion
    )

    private var activated = false

    var omidScript: String = ""
        private set

    // Set while an activation is in progress so concurrent calls return early
    private val activating = AtomicBoolean(false)

    @JvmStatic
    fun injectOmidScriptIntoAdm(adm: String): String {
        if (!isActivated()) {
            Logger.info("OmidManager", "[OMID] Not Enabled but calling injectOmidScriptToAdm")
            return adm
        }

        // Any injection error returns the original markup instead of propagating.
        return try {
            ScriptInjector.injectScriptContentIntoHtml(omidScript, adm)
        } catch (e: Throwable) {
            Logger.info("OmidManager", "[OMID] Failed to inject script to ADM. ", e)
            adm
        }
    }

    @JvmStatic
    @Synchronized
    fun activate(applicationContext: Context) {
        if (activating.get()) {
            Logger.debug("OmidManager", "[OMID] Activating process is ongoing")
            return
        }

        if (isActivated()) {
            Logger.info("OmidManager", "[OMID] Already activated")
            return
        }

        activating.set(true)

        try {
            // On an IOException, loadOmidScript returns an empty string and activation continues
            // with it.
            omidScript = loadOmidScript(applicationContext)
            Omid.activate(applicationContext)
            // activated takes the value Omid.isActive() reports, not merely the absence of an
            // exception.
            activated = Omid.isActive()
            Logger.debug("OmidManager", "[OMID] Activated($activated)")
        } catch (e: Throwable) {
            activated = false
            Logger.info("OmidManager", "[OMID] Failed to activate. ", e)
        }

        // Cleared after the try block in every case, because the catch takes any Throwable; a
        // failed attempt can therefore be retried by calling activate again.
        activating.set(false)
    }

    // Reads the bundled OMID JavaScript from the raw resource, or "" on failure
    @JvmStatic
    fun loadOmidScript(context: Context): String {
        val rawHtml: String
        val resource = context.resources

        try {
            // Reads as many bytes as available() reports in a single read, then decodes them with
            // the platform default charset.
            rawHtml = resource.openRawResource(R.raw.omsdk).use {
                val data = ByteArray(it.available())
                val size = it.read(data)
                String(data, 0, size, Charset.defaultCharset())
            }
        } catch (e: IOException) {
            Logger.warn("OmidJsLoader", "[OMID] Fail to load the base javascript", e)
            return ""
        }

        return rawHtml
    }

    @JvmStatic
    fun isActivated(): Boolean = activated
}
