/*
 * Tracks one sync run: its status, creation date, optional end time, files checked and error text.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date

/**
 * folderPair is nullable, so a log may exist without a pair; the counts start at 0.
 */
data class SyncLog(
    var id: Int = 0,
    val folderPair: FolderPair?,
    var status: SyncStatus,
    var createdDate: Date,
    var endSyncTime: Date? = null,
    var filesChecked: Int = 0,
    var errors: String? = null
)
