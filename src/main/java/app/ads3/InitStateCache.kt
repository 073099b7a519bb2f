package app.ads3

import java.net.Inet4Address
import java.net.NetworkInterface

/** Device values the ad call stamps on each request: the device's IP address and the time of the call. */
class InitStateCache {
    /** The first non-loopback IPv4 address of an interface that is up, or null. */
    fun deviceIp(): String? = runCatching {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    }.getOrNull()

    fun timestamp(): Long = System.currentTimeMillis()
}
