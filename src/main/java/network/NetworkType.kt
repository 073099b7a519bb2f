package network

/**
 * The kind of network the device is on, as the SDK reports it.
 */
enum class NetworkType(private val label: String) {
    NETWORK_TYPE_OFFLINE("offline"),
    NETWORK_TYPE_WIFI("wifi"),
    NETWORK_TYPE_MOBILE("mobile"),
    NETWORK_TYPE_ETHERNET("ethernet"),
    NETWORK_TYPE_UNKNOWN("unknown");

    fun label(): String = label

    override fun toString(): String = label
}
