/*
 * One typed text line belonging to a sync log; all fields are optional.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncLogType

data class SyncLogChild(
    var id: Int = 0,
    val syncLog: SyncLog? = null,
    val logType: SyncLogType? = null,
    val text: String? = null
)
