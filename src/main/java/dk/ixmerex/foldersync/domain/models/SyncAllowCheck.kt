/*
 * Models the result of a sync permission check: either Allowed or one disallowed reason, two of
 * which carry the offending network state or Wi-Fi SSID.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.NetworkState

sealed interface SyncAllowCheck {
    data object Allowed : SyncAllowCheck
    data class DisallowedConnectionType(val networkState: NetworkState) : SyncAllowCheck
    data class DisallowedWifiSSID(val ssid: String) : SyncAllowCheck
    data object DisallowedIsRoaming : SyncAllowCheck
    data object DisallowedVPNNotConnected : SyncAllowCheck
    data object DisallowedNotCharging : SyncAllowCheck
}
