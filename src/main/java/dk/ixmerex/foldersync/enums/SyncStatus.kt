/*
 * Outcomes and stages of a sync run, each with an integer code, with the SyncFailed variants
 * separating causes of failure. Code 3 is unused, so from SyncInProgress on each code exceeds its
 * ordinal by one.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncStatus(val code: Int) : Serializable {
    SyncOK(0),
    SyncFailed(1),
    SyncCancelled(2),
    SyncInProgress(4),
    SyncConflict(5),
    SyncStarted(6),
    SyncFailedIllegalNetworkState(7),
    SyncFailedNotEnoughSpace(8),
    SyncFailedMissingWritePermission(9),
    SyncFailedMissingManageFilesPermission(10),
    SyncFailedNoAccountConfigured(11),
    SyncFailedAnalysisError(12),
    SyncFailedNoFilePathConfigured(13),
    SyncFailedIsRoaming(14),
    SyncFailedSSIDNotAllowed(15),
    SyncFailedNotCharging(16),
    SyncFailedVPNNotConnected(17);
}
