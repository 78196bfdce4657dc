/*
 * Reads and writes the synclog and synclog_child tables, loading each log's folder pair through
 * folderPairRepo. Logs are written from a fixed column list and read through one select helper
 * that appends a WHERE/ORDER BY tail. Child entries refer to their parent log by id and are read
 * back attached to the SyncLog instance the caller passes. purgeSyncLogs trims history per folder
 * pair with a window function.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.SyncLogChild
import dk.ixmerex.foldersync.database.repo.SyncLogsRepo
import java.sql.ResultSet
import java.util.Date

/** Lists are newest first; a folderPairId of 0 stands for all folder pairs. */
class SyncLogsRepoImpl(private val db: FolderSyncDatabase) : SyncLogsRepo {

    /**
     * The order must match values() item for item.
     */
    private val columns = listOf(
        "folderPair_id", "status", "createdDate", "endSyncTime", "filesSynced", "filesDeleted", "filesChecked",
        "dataTransferred", "actions", "errors", "message"
    )

    /**
     * A log with no folder pair stores NULL in folderPair_id.
     */
    private fun values(l: SyncLog) = listOf(
        l.folderPair?.id, l.status, l.createdDate, l.endSyncTime, l.filesSynced, l.filesDeleted, l.filesChecked,
        l.dataTransferred, l.actions, l.errors, l.message
    )

    /**
     * Each row triggers one folder pair lookup, and a NULL folderPair_id gives a null folderPair
     * without one.
     */
    private fun read(rs: ResultSet) = SyncLog(
        id = rs.int("id"),
        folderPair = rs.intOrNull("folderPair_id")?.let { db.folderPairRepo.getFolderPair(it) },
        status = rs.enum("status")!!,
        createdDate = rs.date("createdDate"),
        endSyncTime = rs.date("endSyncTime"),
        filesSynced = rs.int("filesSynced"),
        filesDeleted = rs.int("filesDeleted"),
        filesChecked = rs.int("filesChecked"),
        dataTransferred = rs.long("dataTransferred"),
        actions = rs.text("actions"),
        errors = rs.text("errors"),
        message = rs.text("message")
    )

    private fun select(where: String, vararg args: Any?): List<SyncLog> =
        db.query("SELECT * FROM synclog $where", *args) { read(it) }

    /**
     * Inserts even if syncLog.id is already set; updateSyncLog changes an existing row.
     */
    override fun createSyncLog(syncLog: SyncLog): SyncLog {
        syncLog.id = db.insert("synclog", columns, values(syncLog))
        return syncLog
    }

    /**
     * A null syncLog binds NULL to syncLog_id, so the parent should be saved first.
     */
    override fun createSyncLogChild(syncLogChild: SyncLogChild): SyncLogChild {
        syncLogChild.id = db.insert(
            "INSERT INTO synclog_child (syncLog_id, logType, text) VALUES (?, ?, ?)",
            syncLogChild.syncLog?.id, syncLogChild.logType, syncLogChild.text
        )
        return syncLogChild
    }

    /**
     * With id 0, or an id that has no row, this inserts, so it behaves like createSyncLog for an
     * unsaved log.
     */
    override fun updateSyncLog(syncLog: SyncLog): SyncLog {
        syncLog.id = db.upsert("synclog", columns, values(syncLog), syncLog.id)
        return syncLog
    }

    override fun deleteByFolderPairId(folderPairId: Int) {
        db.update("DELETE FROM synclog WHERE folderPair_id = ?", folderPairId)
    }

    override fun deleteSyncLog(syncLog: SyncLog) {
        db.update("DELETE FROM synclog WHERE id = ?", syncLog.id)
    }

    /**
     * Every child gets the passed syncLog instance rather than a reloaded one.
     */
    override fun getChildLogs(syncLog: SyncLog): List<SyncLogChild> =
        db.query("SELECT * FROM synclog_child WHERE syncLog_id = ? ORDER BY id", syncLog.id) {
            SyncLogChild(id = it.int("id"), syncLog = syncLog, logType = it.enum("logType"), text = it.text("text"))
        }

    override fun getSyncLog(id: Int): SyncLog? = select("WHERE id = ?", id).firstOrNull()

    /**
     * folderPairId is bound twice: 0 makes the first test true and returns logs of all pairs,
     * while any other value keeps that pair only. Equal createdDate values are ordered by id. For
     * example, (0, 50) returns the 50 newest logs overall.
     */
    override fun getSyncLogsList(folderPairId: Int, limitIn: Long): List<SyncLog> =
        select("WHERE (? = 0 OR folderPair_id = ?) ORDER BY createdDate DESC, id DESC LIMIT ?", folderPairId, folderPairId, limitIn)

    /**
     * A null startDate makes the date test true, so every date passes. Otherwise the Date binds as
     * milliseconds and is compared with the stored createdDate milliseconds.
     */
    override fun getSyncLogsListByDate(startDate: Date?, folderPairId: Int): List<SyncLog> =
        select(
            "WHERE (? IS NULL OR createdDate >= ?) AND (? = 0 OR folderPair_id = ?) ORDER BY createdDate DESC, id DESC",
            startDate, startDate, folderPairId, folderPairId
        )

    /**
     * There is no 0 shortcut here: 0 matches only rows whose folderPair_id is 0.
     */
    override fun getLatestSyncLog(folderPairId: Int): SyncLog? =
        select("WHERE folderPair_id = ? ORDER BY createdDate DESC, id DESC LIMIT 1", folderPairId).firstOrNull()

    /** Keeps the retentionCount newest logs of each folder pair. */
    override fun purgeSyncLogs(retentionCount: Int) {
        // ROW_NUMBER numbers each folder pair's logs from 1, starting at the newest, and rows
        // numbered above retentionCount are deleted. For example, retentionCount 3 with 5 logs for
        // one pair deletes its 2 oldest, and 0 deletes them all. Logs with a NULL folderPair_id
        // form one group together. The SQLite library must support window functions.
        db.update(
            "DELETE FROM synclog WHERE id IN (SELECT id FROM (SELECT id, ROW_NUMBER() OVER " +
                "(PARTITION BY folderPair_id ORDER BY createdDate DESC, id DESC) AS number FROM synclog) WHERE number > ?)",
            retentionCount
        )
    }
}
