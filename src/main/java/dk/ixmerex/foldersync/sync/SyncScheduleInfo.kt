/*
 * Holds a folder pair's schedule result from SyncManager.getScheduleInfo; syncTime can be null.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.FolderPairInfo

data class SyncScheduleInfo(
    val folderPairInfo: FolderPairInfo,
    val syncTime: org.joda.time.DateTime?,
    val syncCurrentlyAllowed: Boolean
)
