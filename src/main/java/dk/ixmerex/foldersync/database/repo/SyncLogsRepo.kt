/*
 * Declares storage for sync logs and their SyncLogChild entries: create, update and delete logs,
 * delete all logs of a folder pair, and read a log's children. Logs can be listed by folder pair
 * with a limit, by start date, or as the latest one, and purged by a retention count.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.SyncLogChild
import java.util.Date

interface SyncLogsRepo {
    fun createSyncLog(syncLog: SyncLog): SyncLog
    fun createSyncLogChild(syncLogChild: SyncLogChild): SyncLogChild
    fun updateSyncLog(syncLog: SyncLog): SyncLog
    fun deleteByFolderPairId(folderPairId: Int)
    fun deleteSyncLog(syncLog: SyncLog)
    fun getChildLogs(syncLog: SyncLog): List<SyncLogChild>
    fun getSyncLog(id: Int): SyncLog?
    fun getSyncLogsList(folderPairId: Int, limitIn: Long): List<SyncLog>
    /**
     * startDate may be null, and folderPairId is 0 when the caller omits it.
     */
    fun getSyncLogsListByDate(
        startDate: Date?,
        folderPairId: Int = 0
    ): List<SyncLog>
    fun getLatestSyncLog(folderPairId: Int): SyncLog?
    fun purgeSyncLogs(retentionCount: Int)
}
