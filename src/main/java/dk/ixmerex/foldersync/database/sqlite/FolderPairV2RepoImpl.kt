/*
 * Maps V2 folder pairs, their filters and their schedules to and from the folderpair_v2,
 * folderpair_filter and folderpair_schedule tables, using the query, count, update and upsert
 * helpers of FolderSyncDatabase. A write builds a value list in the same order as a fixed column
 * list and passes the model's id to upsert. It then stores the returned id back into the same
 * object. Reads turn each row into a model through the ResultSet extensions. Filters and schedules
 * reload their owning pair through getFolderPair, which fetches both accounts through the account
 * repository.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import java.sql.ResultSet

/** Folder pairs V2 with their filters and schedules; both accounts come back filled. */
class FolderPairV2RepoImpl(private val db: FolderSyncDatabase) : FolderPairV2Repo {

    /**
     * The order must match values() item for item, because upsert binds the i-th value to the i-th
     * column, so a new field goes at the same position in both lists. The id column is left out
     * because upsert passes the id separately.
     */
    private val columns = listOf(
        "name", "groupName", "createdDate", "importKey", "isEnabled", "isExcludedFromSyncAll", "sortIndex", "syncCount",
        "leftAccount_id", "leftFolderId", "leftFolderDisplayPath", "rightAccount_id", "rightFolderId",
        "rightFolderDisplayPath", "syncStatus", "syncDirection", "syncLastRun", "syncDeletionEnabled",
        "syncUseRecycleBin", "syncHasPendingChanges", "syncCreateDeviceFolderIfMissing", "syncReplaceFileRule",
        "syncConflictRule", "syncDoNotCreateEmptyFolders", "syncDefaultScheduleId", "syncDisableChecksumCalculation",
        "syncModeChangedFilesOnly", "syncModeMoveFiles", "syncModeBackup", "syncMonitorDeviceFolder",
        "syncModeBackupPattern", "syncAllowDeletionNonSyncedFiles"
    )

    /**
     * Accounts are stored only by their ids. Booleans, Dates and enums in this list become 1/0,
     * epoch milliseconds and enum names in the database's bind step.
     */
    private fun values(f: FolderPair) = listOf(
        f.name, f.groupName, f.createdDate, f.importKey, f.isEnabled, f.isExcludedFromSyncAll, f.sortIndex, f.syncCount,
        f.leftAccount.id, f.leftFolderId, f.leftFolderDisplayPath, f.rightAccount.id, f.rightFolderId,
        f.rightFolderDisplayPath, f.syncStatus, f.syncDirection, f.syncLastRun, f.syncDeletionEnabled,
        f.syncUseRecycleBin, f.syncHasPendingChanges, f.syncCreateDeviceFolderIfMissing, f.syncReplaceFileRule,
        f.syncConflictRule, f.syncDoNotCreateEmptyFolders, f.syncDefaultScheduleId, f.syncDisableChecksumCalculation,
        f.syncModeChangedFilesOnly, f.syncModeMoveFiles, f.syncModeBackup, f.syncMonitorDeviceFolder,
        f.syncModeBackupPattern, f.syncAllowDeletionNonSyncedFiles
    )

    /**
     * When the account repository returns null, this falls back to an Account holding only that
     * id, so a folder pair still loads. For example, id 7 gives Account(id = 7).
     */
    private fun account(id: Int): Account = db.accountRepo.getAccount(id) ?: Account(id = id)

    /**
     * Rebuilds a FolderPair from the current row. Each !! field throws NullPointerException on SQL
     * NULL, while groupName, importKey, syncLastRun, syncDefaultScheduleId and
     * syncModeBackupPattern may be null. syncDefaultScheduleId uses intOrNull so that NULL and 0
     * stay distinct. Every call looks up both accounts, so n rows mean 2n account lookups.
     */
    private fun read(rs: ResultSet) = FolderPair(
        id = rs.int("id"),
        name = rs.text("name")!!,
        groupName = rs.text("groupName"),
        createdDate = rs.date("createdDate")!!,
        importKey = rs.text("importKey"),
        isEnabled = rs.bool("isEnabled"),
        isExcludedFromSyncAll = rs.bool("isExcludedFromSyncAll"),
        sortIndex = rs.int("sortIndex"),
        syncCount = rs.int("syncCount"),
        leftAccount = account(rs.int("leftAccount_id")),
        leftFolderId = rs.text("leftFolderId")!!,
        leftFolderDisplayPath = rs.text("leftFolderDisplayPath")!!,
        rightAccount = account(rs.int("rightAccount_id")),
        rightFolderId = rs.text("rightFolderId")!!,
        rightFolderDisplayPath = rs.text("rightFolderDisplayPath")!!,
        syncStatus = rs.enum("syncStatus")!!,
        syncDirection = rs.enum("syncDirection")!!,
        syncLastRun = rs.date("syncLastRun"),
        syncDeletionEnabled = rs.bool("syncDeletionEnabled"),
        syncUseRecycleBin = rs.bool("syncUseRecycleBin"),
        syncHasPendingChanges = rs.bool("syncHasPendingChanges"),
        syncCreateDeviceFolderIfMissing = rs.bool("syncCreateDeviceFolderIfMissing"),
        syncReplaceFileRule = rs.enum("syncReplaceFileRule")!!,
        syncConflictRule = rs.enum("syncConflictRule")!!,
        syncDoNotCreateEmptyFolders = rs.bool("syncDoNotCreateEmptyFolders"),
        syncDefaultScheduleId = rs.intOrNull("syncDefaultScheduleId"),
        syncDisableChecksumCalculation = rs.bool("syncDisableChecksumCalculation"),
        syncModeChangedFilesOnly = rs.bool("syncModeChangedFilesOnly"),
        syncModeMoveFiles = rs.bool("syncModeMoveFiles"),
        syncModeBackup = rs.bool("syncModeBackup"),
        syncMonitorDeviceFolder = rs.bool("syncMonitorDeviceFolder"),
        syncModeBackupPattern = rs.text("syncModeBackupPattern"),
        syncAllowDeletionNonSyncedFiles = rs.bool("syncAllowDeletionNonSyncedFiles")
    )

    /**
     * An id of 0, or an id with no matching row, makes upsert insert a new row. The resulting id
     * is written into the passed object, and that same instance is returned.
     */
    override fun upsertFolderPair(folderPair: FolderPair): FolderPair {
        folderPair.id = db.upsert("folderpair_v2", columns, values(folderPair), folderPair.id)
        return folderPair
    }

    /**
     * Changes only sortIndex, so reordering never writes other columns from a possibly stale
     * object. An unknown id changes no rows and raises no error.
     */
    override fun updateSortIndex(folderPairId: Int, sortIndex: Int) {
        db.update("UPDATE folderpair_v2 SET sortIndex = ? WHERE id = ?", sortIndex, folderPairId)
    }

    /**
     * If the row no longer exists, the caller's object comes back unchanged instead of null.
     */
    override fun refreshFolderPair(folderPair: FolderPair): FolderPair = getFolderPair(folderPair.id) ?: folderPair

    /**
     * Deletes only the folderpair_v2 row. Because the connection enforces foreign keys, the schema
     * decides whether rows referring to it are removed or block the delete.
     */
    override fun deleteFolderPair(folderPair: FolderPair) {
        db.update("DELETE FROM folderpair_v2 WHERE id = ?", folderPair.id)
    }

    /**
     * Selecting by primary key gives at most one row, and firstOrNull turns no row into null.
     */
    override fun getFolderPair(id: Int): FolderPair? =
        db.query("SELECT * FROM folderpair_v2 WHERE id = ?", id) { read(it) }.firstOrNull()

    /**
     * Ordered by id, not by sortIndex.
     */
    override fun getFolderPairs(): List<FolderPair> = db.query("SELECT * FROM folderpair_v2 ORDER BY id") { read(it) }

    /**
     * The account id is bound twice, once per placeholder. A pair with the same account on both
     * sides is counted once.
     */
    override fun getFolderPairsCountByAccountId(accountId: Int): Long =
        db.count("SELECT COUNT(*) FROM folderpair_v2 WHERE leftAccount_id = ? OR rightAccount_id = ?", accountId, accountId)

    /**
     * upsertFilter builds its value list in this same order.
     */
    private val filterColumns = listOf("folderPair_id", "syncRule", "stringValue", "longValue", "includeRule", "createdDate")

    /**
     * Only the owning folder pair's id is stored, so that pair should already be saved with a
     * non-zero id.
     */
    override fun upsertFilter(filter: FolderPairFilter): FolderPairFilter {
        filter.id = db.upsert(
            "folderpair_filter", filterColumns, listOf(
                filter.folderPair.id, filter.syncRule, filter.stringValue, filter.longValue,
                filter.includeRule, filter.createdDate
            ), filter.id
        )
        return filter
    }

    override fun deleteFilter(filterId: Int) {
        db.update("DELETE FROM folderpair_filter WHERE id = ?", filterId)
    }

    /**
     * Loads the owning folder pair once and shares that instance among all returned filters. An
     * unknown folderPairId returns an empty list without querying folderpair_filter.
     */
    override fun getFilters(folderPairId: Int): List<FolderPairFilter> {
        val folderPair = getFolderPair(folderPairId) ?: return emptyList()
        return db.query("SELECT * FROM folderpair_filter WHERE folderPair_id = ? ORDER BY id", folderPairId) {
            FolderPairFilter(
                id = it.int("id"),
                folderPair = folderPair,
                syncRule = it.enum("syncRule")!!,
                stringValue = it.text("stringValue"),
                longValue = it.long("longValue"),
                includeRule = it.bool("includeRule"),
                createdDate = it.date("createdDate")!!
            )
        }
    }

    /**
     * Counts rows without loading the folder pair or building any filter objects.
     */
    override fun getFiltersCountById(folderPairId: Int): Long =
        db.count("SELECT COUNT(*) FROM folderpair_filter WHERE folderPair_id = ?", folderPairId)

    /**
     * The value list in upsertSchedule must follow this order exactly.
     */
    private val scheduleColumns = listOf(
        "name", "folderPair_id", "cronString", "enabled", "requireCharging", "requireVpn", "useWifiConnection",
        "useMobileConnection", "useEthernetConnection", "useAnyConnection", "allowRoaming", "allowedNetworkNames",
        "disallowedNetworkNames", "ignoreConnectionCheckFailure", "notificationOnSuccess", "notificationOnError",
        "notificationOnChanges"
    )

    override fun upsertSchedule(schedule: FolderPairSchedule): FolderPairSchedule {
        schedule.id = db.upsert(
            "folderpair_schedule", scheduleColumns, with(schedule) {
                listOf(
                    name, folderPair.id, cronString, enabled, requireCharging, requireVpn, useWifiConnection,
                    useMobileConnection, useEthernetConnection, useAnyConnection, allowRoaming, allowedNetworkNames,
                    disallowedNetworkNames, ignoreConnectionCheckFailure, notificationOnSuccess, notificationOnError,
                    notificationOnChanges
                )
            }, schedule.id
        )
        return schedule
    }

    override fun deleteSchedule(scheduleId: Int) {
        db.update("DELETE FROM folderpair_schedule WHERE id = ?", scheduleId)
    }

    /**
     * Appends the caller's WHERE/ORDER BY text to the select and binds args in order. The map
     * caches folder pairs by id for this call only, so schedules of one pair share one instance
     * and one lookup. getFolderPair runs its own query while this result set is still open; the
     * lock is reentrant for the same thread, so the nesting does not block. A schedule whose pair
     * is missing makes the !! throw.
     */
    private fun selectSchedules(where: String, vararg args: Any?): List<FolderPairSchedule> {
        val folderPairs = HashMap<Int, FolderPair>()
        return db.query("SELECT * FROM folderpair_schedule $where", *args) { rs ->
            FolderPairSchedule(
                id = rs.int("id"),
                name = rs.text("name")!!,
                folderPair = folderPairs.getOrPut(rs.int("folderPair_id")) { getFolderPair(rs.int("folderPair_id"))!! },
                cronString = rs.text("cronString")!!,
                enabled = rs.bool("enabled"),
                requireCharging = rs.bool("requireCharging"),
                requireVpn = rs.bool("requireVpn"),
                useWifiConnection = rs.bool("useWifiConnection"),
                useMobileConnection = rs.bool("useMobileConnection"),
                useEthernetConnection = rs.bool("useEthernetConnection"),
                useAnyConnection = rs.bool("useAnyConnection"),
                allowRoaming = rs.bool("allowRoaming"),
                allowedNetworkNames = rs.text("allowedNetworkNames"),
                disallowedNetworkNames = rs.text("disallowedNetworkNames"),
                ignoreConnectionCheckFailure = rs.bool("ignoreConnectionCheckFailure"),
                notificationOnSuccess = rs.bool("notificationOnSuccess"),
                notificationOnError = rs.bool("notificationOnError"),
                notificationOnChanges = rs.bool("notificationOnChanges")
            )
        }
    }

    /**
     * Filtering by id matches at most one row.
     */
    override fun getSchedule(scheduleId: Int): FolderPairSchedule? = selectSchedules("WHERE id = ?", scheduleId).firstOrNull()

    override fun getSchedules(folderPairId: Int): List<FolderPairSchedule> =
        selectSchedules("WHERE folderPair_id = ? ORDER BY id", folderPairId)

    /**
     * Matches cronString exactly, within one folder pair, in id order.
     */
    override fun getSchedulesByCronString(folderPairId: Int, cronString: String): List<FolderPairSchedule> =
        selectSchedules("WHERE folderPair_id = ? AND cronString = ? ORDER BY id", folderPairId, cronString)
}
