/*
 * Failure check for sync logs.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncStatus

fun SyncLog.isFailed(): Boolean {
    // Any non-empty errors text means failure even with an OK status; otherwise every status
    // except the four listed fails.
    return !errors.isNullOrEmpty() || when (this.status) {
        SyncStatus.SyncOK,
        SyncStatus.SyncStarted,
        SyncStatus.SyncCancelled,
        SyncStatus.SyncInProgress -> false
        else -> true
    }
}
