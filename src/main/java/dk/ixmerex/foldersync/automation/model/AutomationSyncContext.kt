/*
 * Holds the optional details of one sync run. AutomationEventContext.toSubstitutionMap adds a
 * placeholder only for each field here that is non-null.
 */
package dk.ixmerex.foldersync.automation.model

import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.enums.SyncStatus

data class AutomationSyncContext(
    val state: SyncStatus? = null,
    val folderPair: FolderPair? = null,
    val filesChanged: Int? = null,
    val filesDeleted: Int? = null,
    val transferSizeBytes: Long? = null,
    val syncStartTimeMilliseconds: Long? = null,
    val syncDurationSeconds: Long? = null,
)
