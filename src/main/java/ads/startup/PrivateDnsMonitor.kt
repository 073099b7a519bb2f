/*
 * Listens for link property changes on every network and publishes a device event when Private DNS
 * activity or server name differs from the cached pair. start registers the callback at most once
 * per process through a companion flag shared by all instances, and close undoes it. A failed
 * registration clears the hub and the flag so a later start can retry. Each change also refreshes
 * the VPN status.
 */
package ads.startup

import event.Event
import event.EventHub
import event.EventModule
import ads.util.Logger
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import app.util.DensityUtils
import app.util.Preconditions
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

internal class PrivateDnsMonitor(context: Context) : EventModule, Closeable {
    /**
     * The application context is kept so the monitor does not hold an activity alive.
     */
    private val context = context.applicationContext
    private var privateDnsActive = false
    private var privateDnsServerName: String? = null
    /**
     * Assigned only in start; close touches it only when hub is set, which happens only after a
     * successful compareAndSet here.
     */
    private lateinit var connectivityManager: ConnectivityManager
    private var hub: EventHub? = null
    private val networkCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties)
                // A VPN coming or going changes the link properties too.
                VpnMonitor.updateVpnStatus(context)
                // Private DNS properties are only available from API 28 on
                if (Build.VERSION.SDK_INT >= 28
                    && (privateDnsActive != linkProperties.isPrivateDnsActive || privateDnsServerName != linkProperties.privateDnsServerName)
                ) {
                    this@PrivateDnsMonitor.onPrivateDnsChanged(linkProperties.isPrivateDnsActive, linkProperties.privateDnsServerName)
                }
            }
        }

    override fun start(hub: EventHub) {
        // Because the flag is process-wide, a second instance's start does nothing and its hub
        // stays null, so it never publishes.
        if (registered.compareAndSet(false, true)) {
            this.hub = hub
            try {
                // A missing manager ends in the catch below, since a null result makes the !!
                // throw.
                connectivityManager = Preconditions.checkNotNull(DensityUtils.getConnectivityManager(context))!!
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    networkCallback,
                )
            } catch (e: Exception) {
                Logger.i(LOG_TAG, "Failed to register PrivateDnsChangeEventCrawler.")
                this.hub = null
                registered.set(false)
            }
        }
    }

    override fun close() {
        if (hub != null && registered.get()) {
            // Clearing the shared flag lets a later start, from any instance, register again.
            connectivityManager.unregisterNetworkCallback(networkCallback)
            registered.set(false)
        }
        hub = null
    }

    private fun onPrivateDnsChanged(active: Boolean, serverName: String?) {
        val oldPrivateDnsActive: Boolean = privateDnsActive
        // The event uses "Unknown" for null names. For example, a cache of (false, null) followed
        // by a change to (true, "dns.example") publishes old false/Unknown and new
        // true/dns.example.
        val oldPrivateDnsServerName: String = privateDnsServerName ?: "Unknown"
        val newPrivateDnsServerName: String = serverName ?: "Unknown"

        hub?.publish(
            Event(
                "system",
                "device.event",
                mapOf(
                    "oldPrivateDnsActive" to oldPrivateDnsActive,
                    "newPrivateDnsActive" to active,
                    "oldPrivateDnsServerName" to
                        oldPrivateDnsServerName,
                    "newPrivateDnsServerName" to
                        newPrivateDnsServerName,
                ),
            ),
        )

        // The cache is updated only after dispatch. After that, the stored name is the raw value,
        // which may be null.
        privateDnsActive = active
        privateDnsServerName = serverName
    }

    /**
     * The name here is null when no Private DNS server name is known.
     */
    val properties: PrivateDnsProperties
        /**
         * @return currently cached values of private dns active and name
         */
        get() = PrivateDnsProperties(privateDnsActive, privateDnsServerName)

    /**
     * Built anew on each read of properties, so a held instance does not follow later changes.
     */
    internal data class PrivateDnsProperties(
        val privateDnsActive: Boolean,
        val privateDnsServerName: String?,
    )

    companion object {
        val LOG_TAG: String = PrivateDnsMonitor::class.java.simpleName
        private val registered = AtomicBoolean(false)
    }
}
