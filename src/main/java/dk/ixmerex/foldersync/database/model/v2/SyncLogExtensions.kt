/*
 * Decides whether a sync log should be flagged for attention.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncStatus

fun SyncLog.needsAttention(): Boolean {
    // Any error flags the log regardless of status; any status not listed below also flags it.
    return !errors.isNullOrEmpty() || when (status) {
        SyncStatus.SyncOK,
        SyncStatus.SyncStarted,
        SyncStatus.SyncCancelled,
        SyncStatus.SyncInProgress -> false

        else -> true
    }
}
