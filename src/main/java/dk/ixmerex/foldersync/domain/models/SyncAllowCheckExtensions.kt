/*
 * Maps each sync permission outcome to a SyncStatus; with no else branch, adding a SyncAllowCheck
 * subtype fails compilation until it is mapped here.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.SyncStatus

fun SyncAllowCheck.toSyncStatus(): SyncStatus = when (this) {
    // Allowed maps to an in-progress status, not to a success status.
    SyncAllowCheck.Allowed -> SyncStatus.SyncInProgress
    is SyncAllowCheck.DisallowedConnectionType -> SyncStatus.SyncFailedIllegalNetworkState
    SyncAllowCheck.DisallowedIsRoaming -> SyncStatus.SyncFailedIsRoaming
    SyncAllowCheck.DisallowedNotCharging -> SyncStatus.SyncFailedNotCharging
    SyncAllowCheck.DisallowedVPNNotConnected -> SyncStatus.SyncFailedVPNNotConnected
    is SyncAllowCheck.DisallowedWifiSSID -> SyncStatus.SyncFailedSSIDNotAllowed
}
