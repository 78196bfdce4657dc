package dk.ixmerex.foldersync.enums

/**
 * An enum holds one value, so VPN cannot also record the WiFi, mobile or Ethernet link beneath it.
 */
enum class NetworkState {

    /**
     * Unknown state.
     */
    UNKNOWN,

    /**
     * Connected to mobile (low speed).
     */
    CONNECTED_MOBILE_LOW_SPEED,

    /**
     * Connected to mobile (high speed).
     */
    CONNECTED_MOBILE_HIGH_SPEED,

    /**
     * Connected to WIFI.
     */
    CONNECTED_WIFI,

    /**
     * Connected to Bluetooth.
     */
    CONNECTED_BLUETOOTH,

    /**
     * Connected to Ethernet.
     */
    CONNECTED_ETHERNET,

    /**
     * Not connected to a network.
     */
    NOT_CONNECTED,

    /**
     * Connected VPN.
     */
    VPN
}
