/*
 * Wraps sync log rows from two database model versions behind one type, lifting id and status into
 * shared fields and tagging each with its version number.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.enums.SyncStatus

/**
 * The private constructor limits subclasses to those nested in this class.
 */
sealed class SyncLogInfo private constructor(
    val id: Int,
    val syncStatus: SyncStatus,
    val version: Int
) {

    data class V1(
        val syncLog: SyncLog
    ) : SyncLogInfo(
        id = syncLog.id,
        syncStatus = syncLog.status,
        version = 1
    )

    data class V2(
        val syncLog: dk.ixmerex.foldersync.database.model.v2.SyncLog
    ) : SyncLogInfo(
        id = syncLog.id,
        syncStatus = syncLog.status,
        version = 2
    )
}
