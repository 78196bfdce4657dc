/*
 * Records one logged event for a single item during a sync, with its source, bytes transferred,
 * transfer time and optional error.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncSource

data class SyncLogItem(
    var id: Int = 0,
    val syncLog: SyncLog?,
    val logType: SyncLogType,
    val syncSource: SyncSource,
    val itemKey: String,
    val dataTransferred: Long = 0,
    val dataTransferTimeMs: Long = 0,
    val errorMessage: String? = null
)
