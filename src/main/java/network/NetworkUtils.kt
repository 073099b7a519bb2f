package network

import ads.startup.AdsSdk
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /**
     * The active network's kind; unknown before the SDK has a context, offline when no network is
     * connected.
     */
    @JvmStatic
    fun getNetworkType(): NetworkType {
        val context = AdsSdk.getApplicationContext() ?: return NetworkType.NETWORK_TYPE_UNKNOWN
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return NetworkType.NETWORK_TYPE_UNKNOWN
        val capabilities = try {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: SecurityException) {
            return NetworkType.NETWORK_TYPE_UNKNOWN
        } ?: return NetworkType.NETWORK_TYPE_OFFLINE
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.NETWORK_TYPE_WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.NETWORK_TYPE_MOBILE
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.NETWORK_TYPE_ETHERNET
            else -> NetworkType.NETWORK_TYPE_UNKNOWN
        }
    }
}
