/*
 * Tracks whether any network on the device uses VPN transport and publishes a breadcrumb event
 * when that status changes.
 */
package ads.startup

import android.content.Context
import android.net.NetworkCapabilities
import app.util.DensityUtils
import event.Event
import java.util.concurrent.atomic.AtomicBoolean

object VpnMonitor {

    private val vpnInUse = AtomicBoolean(false)

    fun updateVpnStatus(context: Context) {
        val manager = DensityUtils.getConnectivityManager(context)
            ?: return
        var isVpn = false
        try {
            for (network in manager.allNetworks) {
                val caps = manager.getNetworkCapabilities(network)
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    isVpn = true
                    break
                }
            }
        } catch (_: Exception) {
            // ignore
        }
        setVpnInUse(isVpn)
    }

    fun setVpnInUse(inUse: Boolean) {
        // This succeeds only when the stored value differs from inUse, so repeated reports of the
        // same status publish nothing.
        if (vpnInUse.compareAndSet(!inUse, inUse)) {
            NeloErrorReporter.Breadcrumbs.recorder().publish(
                Event("network", "device.event", mapOf("vpnInUse" to inUse))
            )
        }
    }

    fun isVpnInUse(): Boolean = vpnInUse.get()
}
