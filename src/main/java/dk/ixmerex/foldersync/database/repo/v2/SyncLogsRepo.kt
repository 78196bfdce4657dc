/*
 * Declares storage for v2 sync logs and their SyncLogItem entries: create, update and delete logs,
 * delete all logs of a folder pair, and read a log's items. Logs can be listed by folder pair with
 * a limit, by start date, or as the latest one, and purged by a retention count.
 */
package dk.ixmerex.foldersync.database.repo.v2

import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.SyncLogItem
import java.util.Date

interface SyncLogsRepo {
    fun createSyncLog(syncLog: SyncLog): SyncLog
    fun createSyncLogItem(syncLogItem: SyncLogItem): SyncLogItem
    fun updateSyncLog(syncLog: SyncLog): SyncLog
    fun deleteByFolderPairId(folderPairId: Int)
    fun deleteSyncLog(syncLog: SyncLog)
    fun getChildLogs(syncLog: SyncLog): List<SyncLogItem>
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
