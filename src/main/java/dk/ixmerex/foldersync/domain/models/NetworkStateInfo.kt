/*
 * Holds a snapshot of network conditions; ssid may be null, and mobileNetworkName defaults to an
 * empty string.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.NetworkState

data class NetworkStateInfo(
    val networkState: NetworkState,
    val roaming: Boolean,
    val vpnActive: Boolean,
    val ssid: String?,
    val mobileNetworkName: String = ""
)
