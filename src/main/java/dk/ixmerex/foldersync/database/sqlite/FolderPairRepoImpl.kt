/*
 * Maps FolderPair objects to and from the SQLite folderpair table. Writes hand the columns list
 * and the output of values to the db helper, which pairs them by position, and store the returned
 * id on the passed object. Reads go through select and read. The account is stored as account_id
 * and loaded again through accountRepo on every read, so each folder pair comes back with a fresh
 * Account and its properties.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.repo.FolderPairRepo
import java.sql.ResultSet

class FolderPairRepoImpl(private val db: FolderSyncDatabase) : FolderPairRepo {

    /**
     * These are 58 names with the id left out. Each must sit at the same index as its value in
     * values.
     */
    private val columns = listOf(
        "name", "importKey", "account_id", "sdFolder", "sdFolderReadable", "remoteFolder", "remoteFolderReadable",
        "currentStatus", "syncType", "syncInterval", "createdDate", "lastRun", "syncSubFolders", "useWifi",
        "ignoreNetworkState", "use3G", "use2G", "useRoaming", "useEthernet", "useOtherInternet",
        "onlySyncWhileCharging", "deleteFilesAfterSync", "syncRuleReplaceFile", "syncRuleConflict", "syncDeletions",
        "cleanEmptyFolders", "syncHiddenFiles", "active", "batteryThreshold", "fileMasks", "allowedNetworks",
        "disallowedNetworks", "notificationEmail", "notifyOnSync", "notifyOnError", "notifyOnSuccess",
        "notifyOnChanges", "useMd5Checksum", "instantSync", "turnOnWifi", "rescanMediaLibrary", "excludeSyncAll",
        "hasPendingChanges", "useMultiThreadedSync", "useTempFiles", "disableFileSizeCheck", "useRecycleBin",
        "ignoreEmptyFolders", "useBackupScheme", "backupSchemePattern", "retrySyncOnFail", "onlySyncChanged",
        "syncAsHotspot", "sortIndex", "groupName", "createDeviceFolderIfMissing", "advancedSyncDefinition",
        "warningThresholdHours"
    )

    /**
     * The account is stored only by its id, and a folder pair with no account writes NULL to
     * account_id.
     */
    private fun values(f: FolderPair) = listOf(
        f.name, f.importKey, f.account?.id, f.sdFolder, f.sdFolderReadable, f.remoteFolder, f.remoteFolderReadable,
        f.currentStatus, f.syncType, f.syncInterval, f.createdDate, f.lastRun, f.syncSubFolders, f.useWifi,
        f.ignoreNetworkState, f.use3G, f.use2G, f.useRoaming, f.useEthernet, f.useOtherInternet,
        f.onlySyncWhileCharging, f.deleteFilesAfterSync, f.syncRuleReplaceFile, f.syncRuleConflict, f.syncDeletions,
        f.cleanEmptyFolders, f.syncHiddenFiles, f.active, f.batteryThreshold, f.fileMasks, f.allowedNetworks,
        f.disallowedNetworks, f.notificationEmail, f.notifyOnSync, f.notifyOnError, f.notifyOnSuccess,
        f.notifyOnChanges, f.useMd5Checksum, f.instantSync, f.turnOnWifi, f.rescanMediaLibrary, f.excludeSyncAll,
        f.hasPendingChanges, f.useMultiThreadedSync, f.useTempFiles, f.disableFileSizeCheck, f.useRecycleBin,
        f.ignoreEmptyFolders, f.useBackupScheme, f.backupSchemePattern, f.retrySyncOnFail, f.onlySyncChanged,
        f.syncAsHotspot, f.sortIndex, f.groupName, f.createDeviceFolderIfMissing, f.advancedSyncDefinition,
        f.warningThresholdHours
    )

    /**
     * Every row calls accountRepo.getAccount, which runs one query for the account and one for its
     * properties. So getFolderPairs over 20 pairs that have accounts runs 1 + 20 × 2 = 41 queries,
     * and pairs that share an account each get their own Account object. syncInterval,
     * syncRuleReplaceFile and syncRuleConflict are required, and the !! throws if rs.enum returns
     * null for any of them. advancedSyncDefinition uses JDBC getBytes, which returns null for SQL
     * NULL.
     */
    private fun read(rs: ResultSet) = FolderPair(
        id = rs.int("id"),
        name = rs.text("name"),
        importKey = rs.text("importKey"),
        account = rs.intOrNull("account_id")?.let { db.accountRepo.getAccount(it) },
        sdFolder = rs.text("sdFolder"),
        sdFolderReadable = rs.text("sdFolderReadable"),
        remoteFolder = rs.text("remoteFolder"),
        remoteFolderReadable = rs.text("remoteFolderReadable"),
        currentStatus = rs.enum("currentStatus"),
        syncType = rs.enum("syncType"),
        syncInterval = rs.enum("syncInterval")!!,
        createdDate = rs.date("createdDate"),
        lastRun = rs.date("lastRun"),
        syncSubFolders = rs.bool("syncSubFolders"),
        useWifi = rs.bool("useWifi"),
        ignoreNetworkState = rs.bool("ignoreNetworkState"),
        use3G = rs.bool("use3G"),
        use2G = rs.bool("use2G"),
        useRoaming = rs.bool("useRoaming"),
        useEthernet = rs.bool("useEthernet"),
        useOtherInternet = rs.bool("useOtherInternet"),
        onlySyncWhileCharging = rs.bool("onlySyncWhileCharging"),
        deleteFilesAfterSync = rs.bool("deleteFilesAfterSync"),
        syncRuleReplaceFile = rs.enum("syncRuleReplaceFile")!!,
        syncRuleConflict = rs.enum("syncRuleConflict")!!,
        syncDeletions = rs.bool("syncDeletions"),
        cleanEmptyFolders = rs.bool("cleanEmptyFolders"),
        syncHiddenFiles = rs.bool("syncHiddenFiles"),
        active = rs.bool("active"),
        batteryThreshold = rs.int("batteryThreshold"),
        fileMasks = rs.text("fileMasks"),
        allowedNetworks = rs.text("allowedNetworks"),
        disallowedNetworks = rs.text("disallowedNetworks"),
        notificationEmail = rs.text("notificationEmail"),
        notifyOnSync = rs.bool("notifyOnSync"),
        notifyOnError = rs.bool("notifyOnError"),
        notifyOnSuccess = rs.bool("notifyOnSuccess"),
        notifyOnChanges = rs.bool("notifyOnChanges"),
        useMd5Checksum = rs.bool("useMd5Checksum"),
        instantSync = rs.bool("instantSync"),
        turnOnWifi = rs.bool("turnOnWifi"),
        rescanMediaLibrary = rs.bool("rescanMediaLibrary"),
        excludeSyncAll = rs.bool("excludeSyncAll"),
        hasPendingChanges = rs.bool("hasPendingChanges"),
        useMultiThreadedSync = rs.bool("useMultiThreadedSync"),
        useTempFiles = rs.bool("useTempFiles"),
        disableFileSizeCheck = rs.bool("disableFileSizeCheck"),
        useRecycleBin = rs.bool("useRecycleBin"),
        ignoreEmptyFolders = rs.bool("ignoreEmptyFolders"),
        useBackupScheme = rs.bool("useBackupScheme"),
        backupSchemePattern = rs.text("backupSchemePattern"),
        retrySyncOnFail = rs.bool("retrySyncOnFail"),
        onlySyncChanged = rs.bool("onlySyncChanged"),
        syncAsHotspot = rs.bool("syncAsHotspot"),
        sortIndex = rs.int("sortIndex"),
        groupName = rs.text("groupName"),
        createDeviceFolderIfMissing = rs.bool("createDeviceFolderIfMissing"),
        advancedSyncDefinition = rs.getBytes("advancedSyncDefinition"),
        warningThresholdHours = rs.int("warningThresholdHours")
    )

    /**
     * The where text is pasted into the SQL and args are bound, so callers supply both the filter
     * and any ORDER BY.
     */
    private fun select(where: String, vararg args: Any?): List<FolderPair> =
        db.query("SELECT * FROM folderpair $where", *args) { read(it) }

    override fun createFolderPair(folderPair: FolderPair): FolderPair {
        // The passed object is changed in place and returned, so the caller's own reference now
        // holds the new id.
        folderPair.id = db.insert("folderpair", columns, values(folderPair))
        return folderPair
    }

    override fun updateFolderPair(folderPair: FolderPair): FolderPair {
        // db.upsert gets the current id and returns the id to keep, which is written back onto the
        // passed object.
        folderPair.id = db.upsert("folderpair", columns, values(folderPair), folderPair.id)
        return folderPair
    }

    /**
     * If the row was deleted, the caller's object comes back unchanged instead of null.
     */
    override fun refresh(folderPair: FolderPair): FolderPair = getFolderPair(folderPair.id) ?: folderPair

    override fun updateSortIndex(folderPairId: Int, sortIndex: Int) {
        db.update("UPDATE folderpair SET sortIndex = ? WHERE id = ?", sortIndex, folderPairId)
    }

    override fun deleteFolderPair(folderPair: FolderPair) {
        db.update("DELETE FROM folderpair WHERE id = ?", folderPair.id)
    }

    override fun getFolderPair(id: Int): FolderPair? = select("WHERE id = ?", id).firstOrNull()

    override fun getFolderPairs(): List<FolderPair> = select("ORDER BY id")

    /**
     * Only pairs whose account_id equals the id are returned, so pairs with no account never
     * appear.
     */
    override fun getFolderPairsByAccountId(accountId: Int): List<FolderPair> =
        select("WHERE account_id = ? ORDER BY id", accountId)

    /**
     * The filter relies on a true active flag being stored as 1.
     */
    override fun getActiveFolderPairs(): List<FolderPair> = select("WHERE active = 1 ORDER BY id")

    /**
     * Returns the count as a Long, while getFolderPairsCount narrows it to Int.
     */
    override fun getFolderPairsCountByAccountId(accountId: Int): Long =
        db.count("SELECT COUNT(*) FROM folderpair WHERE account_id = ?", accountId)

    override fun getFolderPairsCount(): Int = db.count("SELECT COUNT(*) FROM folderpair").toInt()
}
