/*
 * Decides whether a sync that ended with a given status may be retried.
 */
package dk.ixmerex.foldersync.enums

/**
 * The when lists every constant without an else, so adding a SyncStatus value breaks compilation
 * until it is placed in one of these groups.
 */
fun SyncStatus.retryAllowed(): Boolean {
    return when (this) {
        // Permission and account failures are not retryable.
        SyncStatus.SyncFailedMissingWritePermission,
        SyncStatus.SyncFailedMissingManageFilesPermission,
        SyncStatus.SyncFailedNoAccountConfigured -> false

        // Cancellation and all remaining failures return true.
        SyncStatus.SyncCancelled,
        SyncStatus.SyncFailed,
        SyncStatus.SyncFailedIllegalNetworkState,
        SyncStatus.SyncFailedAnalysisError,
        SyncStatus.SyncFailedNoFilePathConfigured,
        SyncStatus.SyncFailedNotEnoughSpace,
        SyncStatus.SyncFailedIsRoaming,
        SyncStatus.SyncFailedSSIDNotAllowed,
        SyncStatus.SyncFailedNotCharging,
        SyncStatus.SyncFailedVPNNotConnected -> true

        // Invalid states to retry
        SyncStatus.SyncConflict,
        SyncStatus.SyncStarted,
        SyncStatus.SyncInProgress,
        SyncStatus.SyncOK -> false
    }
}
