/*
 * Reads and writes the synclog_v2 and synclog_item tables, resolving each log's folder pair
 * through folderPairV2Repo, which also loads both of that pair's accounts. Logs are written from a
 * six-column list and read through a select helper that takes a WHERE/ORDER BY tail. Items store
 * their parent log's id and come back attached to the SyncLog passed in. The list, latest and
 * purge queries share one ordering: newest createdDate first, then highest id.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.SyncLogItem
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import java.sql.ResultSet
import java.util.Date

/** Lists are newest first; a folderPairId of 0 stands for all folder pairs. */
class SyncLogsV2RepoImpl(private val db: FolderSyncDatabase) : SyncLogsRepo {

    /**
     * values() must list its items in this same order.
     */
    private val columns = listOf("folderPair_id", "status", "createdDate", "endSyncTime", "filesChecked", "errors")

    private fun values(l: SyncLog) =
        listOf(l.folderPair?.id, l.status, l.createdDate, l.endSyncTime, l.filesChecked, l.errors)

    /**
     * createdDate is required here, so a NULL makes the !! throw. Each row calls getFolderPair,
     * which in turn fetches two accounts.
     */
    private fun read(rs: ResultSet) = SyncLog(
        id = rs.int("id"),
        folderPair = rs.intOrNull("folderPair_id")?.let { db.folderPairV2Repo.getFolderPair(it) },
        status = rs.enum("status")!!,
        createdDate = rs.date("createdDate")!!,
        endSyncTime = rs.date("endSyncTime"),
        filesChecked = rs.int("filesChecked"),
        errors = rs.text("errors")
    )

    private fun select(where: String, vararg args: Any?): List<SyncLog> =
        db.query("SELECT * FROM synclog_v2 $where", *args) { read(it) }

    /**
     * Inserts a new row whatever syncLog.id holds.
     */
    override fun createSyncLog(syncLog: SyncLog): SyncLog {
        syncLog.id = db.insert("synclog_v2", columns, values(syncLog))
        return syncLog
    }

    /**
     * Seven columns, seven placeholders and seven values in matching order. logType and syncSource
     * are bound as enum names, and a null syncLog binds NULL to syncLog_id.
     */
    override fun createSyncLogItem(syncLogItem: SyncLogItem): SyncLogItem {
        syncLogItem.id = db.insert(
            "INSERT INTO synclog_item (syncLog_id, logType, syncSource, itemKey, dataTransferred, dataTransferTimeMs, " +
                "errorMessage) VALUES (?, ?, ?, ?, ?, ?, ?)",
            syncLogItem.syncLog?.id, syncLogItem.logType, syncLogItem.syncSource, syncLogItem.itemKey,
            syncLogItem.dataTransferred, syncLogItem.dataTransferTimeMs, syncLogItem.errorMessage
        )
        return syncLogItem
    }

    /**
     * An id of 0, or one with no row, leads upsert to insert and store the new id.
     */
    override fun updateSyncLog(syncLog: SyncLog): SyncLog {
        syncLog.id = db.upsert("synclog_v2", columns, values(syncLog), syncLog.id)
        return syncLog
    }

    override fun deleteByFolderPairId(folderPairId: Int) {
        db.update("DELETE FROM synclog_v2 WHERE folderPair_id = ?", folderPairId)
    }

    override fun deleteSyncLog(syncLog: SyncLog) {
        db.update("DELETE FROM synclog_v2 WHERE id = ?", syncLog.id)
    }

    /**
     * logType, syncSource and itemKey must be non-NULL in the row, or !! throws. Each item gets
     * the passed syncLog instance.
     */
    override fun getChildLogs(syncLog: SyncLog): List<SyncLogItem> =
        db.query("SELECT * FROM synclog_item WHERE syncLog_id = ? ORDER BY id", syncLog.id) {
            SyncLogItem(
                id = it.int("id"),
                syncLog = syncLog,
                logType = it.enum("logType")!!,
                syncSource = it.enum("syncSource")!!,
                itemKey = it.text("itemKey")!!,
                dataTransferred = it.long("dataTransferred"),
                dataTransferTimeMs = it.long("dataTransferTimeMs"),
                errorMessage = it.text("errorMessage")
            )
        }

    override fun getSyncLog(id: Int): SyncLog? = select("WHERE id = ?", id).firstOrNull()

    /**
     * The folderPairId is bound twice, so 0 lists logs of every pair, newest first, up to limitIn
     * rows.
     */
    override fun getSyncLogsList(folderPairId: Int, limitIn: Long): List<SyncLog> =
        select("WHERE (? = 0 OR folderPair_id = ?) ORDER BY createdDate DESC, id DESC LIMIT ?", folderPairId, folderPairId, limitIn)

    /**
     * A null startDate skips the date test, and a folderPairId of 0 skips the pair test.
     */
    override fun getSyncLogsListByDate(startDate: Date?, folderPairId: Int): List<SyncLog> =
        select(
            "WHERE (? IS NULL OR createdDate >= ?) AND (? = 0 OR folderPair_id = ?) ORDER BY createdDate DESC, id DESC",
            startDate, startDate, folderPairId, folderPairId
        )

    /**
     * A folderPairId of 0 matches only rows stored with 0, not all pairs.
     */
    override fun getLatestSyncLog(folderPairId: Int): SyncLog? =
        select("WHERE folderPair_id = ? ORDER BY createdDate DESC, id DESC LIMIT 1", folderPairId).firstOrNull()

    /** Keeps the retentionCount newest logs of each folder pair. */
    override fun purgeSyncLogs(retentionCount: Int) {
        // Numbers each folder pair's logs from 1 at the newest and deletes those numbered above
        // retentionCount. For example, retentionCount 10 with 12 logs for one pair removes its 2
        // oldest. Logs with a NULL folderPair_id are trimmed as a single group.
        db.update(
            "DELETE FROM synclog_v2 WHERE id IN (SELECT id FROM (SELECT id, ROW_NUMBER() OVER " +
                "(PARTITION BY folderPair_id ORDER BY createdDate DESC, id DESC) AS number FROM synclog_v2) WHERE number > ?)",
            retentionCount
        )
    }
}
