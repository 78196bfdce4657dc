/*
 * RestoreFolderPairDto is a serializable snapshot of one folder pair's settings, used to carry a
 * pair into and out of a restore, together with the converters between it and the database
 * FolderPair entity. mapFromDbDto builds a new snapshot from an entity, a caller-supplied list of
 * sync rule DTOs and an import key. mapToDbDto writes a snapshot onto an existing entity, mutating
 * it in place, and returns that same entity. The two directions invert the deletion setting:
 * preserveTargetFolder in the snapshot is always the negation of syncDeletions on the entity. In
 * update mode, restoring leaves the entity's settings alone and only fills in a missing name.
 */
package dk.ixmerex.foldersync.restore

import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.enums.SyncRuleReplaceFile
import dk.ixmerex.foldersync.enums.SyncType
import java.io.Serializable

/**
 * Every setting is a mutable property with a default, so a snapshot can be built from just name
 * and importKey. The nullable enums syncType, syncInterval and syncRuleReplaceFile may stay null
 * here; only mapToDbDto substitutes Daily and Always for the last two. Java serialization of an
 * instance also needs the enum and RestoreSyncRuleDto values it holds to be serializable.
 */
data class RestoreFolderPairDto(
        var name: String,
        var importKey: String,
        var sdFolder: String? = null,
        var sdFolderReadable: String? = null,
        var remoteFolder: String? = null,
        var remoteFolderReadable: String? = null,
        var createDeviceFolderIfMissing: Boolean = false,
        var syncType: SyncType? = null,
        var syncInterval: SyncInterval? = null,
        var syncSubFolders: Boolean = false,

        var useWifi: Boolean = false,
        var ignoreNetworkState: Boolean = false,
        var use3G: Boolean = false,
        var use2G: Boolean = false,
        var useRoaming: Boolean = false,
        var useEthernet: Boolean = false,
        var useOtherInternet: Boolean = false,

        var onlySyncWhileCharging: Boolean = false,
        var deleteFilesAfterSync: Boolean = false,

        var syncRuleReplaceFile: SyncRuleReplaceFile? = null,
        var syncRuleConflict: SyncRuleReplaceFile = SyncRuleReplaceFile.Skip,

        var preserveTargetFolder: Boolean = false,
        var syncHiddenFiles: Boolean = false,

        var active: Boolean = false,
        var allowedNetworks: String? = null,
        var disallowedNetworks: String? = null,

        var notificationEmail: String? = null,
        var notifyOnSync: Boolean = false,
        var notifyOnError: Boolean = false,
        var notifyOnSuccess: Boolean = false,
        var notifyOnChanges: Boolean = false,

        var useMd5Checksum: Boolean = false,
        var instantSync: Boolean = false,
        var turnOnWifi: Boolean = false,
        var rescanMediaLibrary: Boolean = false,
        var excludeSyncAll: Boolean = false,

        var useMultiThreadedSync: Boolean = false,
        var useTempFiles: Boolean = false,
        var disableFileSizeCheck: Boolean = false,
        var useBackupScheme: Boolean = false,
        var backupSchemePattern: String? = null,

        var retrySyncOnFail: Boolean = false,
        var onlySyncChanged: Boolean = false,

        var syncRules: List<RestoreSyncRuleDto> = listOf(),
        var warningThresholdHours: Int = 0

) : Serializable {

    // The mappers live in the companion so they can be called without an existing snapshot
    // instance.
    companion object {

        /**
         * The update flag decides between keeping the entity's current settings and overwriting
         * them all from the snapshot. The caller owns the entity and must persist it; nothing is
         * saved here.
         */
        fun mapToDbDto(
                restoreFolderPair: RestoreFolderPairDto,
                dbFolderPair: FolderPair,
                update: Boolean
        ): FolderPair {
            dbFolderPair.apply {
                // In this branch no other entity field, including importKey and both folder paths,
                // is changed. For example, an existing null name with a restored name of "Photos"
                // becomes "Photos", while an existing "Camera" stays "Camera".
                if (update) {
                    // Keep the existing name, fall back to the restored one
                    name = name ?: restoreFolderPair.name
                } else {
                    // For a new entity, every mapped setting is overwritten from the snapshot,
                    // starting with the import key that ties the entity to its restored record.
                    importKey = restoreFolderPair.importKey
                    sdFolder = restoreFolderPair.sdFolder
                    sdFolderReadable = restoreFolderPair.sdFolderReadable
                    remoteFolder = restoreFolderPair.remoteFolder
                    remoteFolderReadable = restoreFolderPair.remoteFolderReadable
                    createDeviceFolderIfMissing = restoreFolderPair.createDeviceFolderIfMissing

                    syncType = restoreFolderPair.syncType
                    // A snapshot with no interval still yields an entity whose interval is
                    // non-null, because it falls back to Daily.
                    syncInterval = restoreFolderPair.syncInterval ?: SyncInterval.Daily
                    syncSubFolders = restoreFolderPair.syncSubFolders
                    // This is the inverse of the snapshot flag: preserveTargetFolder true gives
                    // syncDeletions false. It must stay the exact negation of the mapping in
                    // mapFromDbDto, or a round trip would flip whether deletions are synced.
                    syncDeletions = !restoreFolderPair.preserveTargetFolder

                    name = restoreFolderPair.name
                    useWifi = restoreFolderPair.useWifi
                    ignoreNetworkState = restoreFolderPair.ignoreNetworkState
                    use3G = restoreFolderPair.use3G
                    use2G = restoreFolderPair.use2G
                    useRoaming = restoreFolderPair.useRoaming
                    useOtherInternet = restoreFolderPair.useOtherInternet
                    useEthernet = restoreFolderPair.useEthernet

                    onlySyncWhileCharging = restoreFolderPair.onlySyncWhileCharging
                    deleteFilesAfterSync = restoreFolderPair.deleteFilesAfterSync

                    // A null replace rule becomes Always. syncRuleConflict needs no fallback
                    // because it is non-null in the snapshot and defaults to Skip there.
                    syncRuleReplaceFile = restoreFolderPair.syncRuleReplaceFile ?: SyncRuleReplaceFile.Always
                    syncRuleConflict = restoreFolderPair.syncRuleConflict

                    syncHiddenFiles = restoreFolderPair.syncHiddenFiles

                    active = restoreFolderPair.active
                    allowedNetworks = restoreFolderPair.allowedNetworks
                    disallowedNetworks = restoreFolderPair.disallowedNetworks

                    notificationEmail = restoreFolderPair.notificationEmail
                    notifyOnSync = restoreFolderPair.notifyOnSync
                    notifyOnError = restoreFolderPair.notifyOnError
                    notifyOnSuccess = restoreFolderPair.notifyOnSuccess
                    notifyOnChanges = restoreFolderPair.notifyOnChanges

                    useMd5Checksum = restoreFolderPair.useMd5Checksum
                    instantSync = restoreFolderPair.instantSync
                    turnOnWifi = restoreFolderPair.turnOnWifi
                    rescanMediaLibrary = restoreFolderPair.rescanMediaLibrary

                    excludeSyncAll = restoreFolderPair.excludeSyncAll
                    useMultiThreadedSync = restoreFolderPair.useMultiThreadedSync
                    useTempFiles = restoreFolderPair.useTempFiles
                    disableFileSizeCheck = restoreFolderPair.disableFileSizeCheck

                    useBackupScheme = restoreFolderPair.useBackupScheme
                    backupSchemePattern = restoreFolderPair.backupSchemePattern

                    retrySyncOnFail = restoreFolderPair.retrySyncOnFail
                    onlySyncChanged = restoreFolderPair.onlySyncChanged

                    // A snapshot built without a threshold carries the constructor default of 0,
                    // which is copied unchanged. The snapshot's syncRules list is not read
                    // anywhere in this method.
                    warningThresholdHours = restoreFolderPair.warningThresholdHours
                }
            }
            // This is the same instance that was passed in, so callers can either use the return
            // value or keep their own reference.
            return dbFolderPair
        }

        /**
         * This builds a fresh snapshot and leaves the entity unchanged. The sync rules and import
         * key come from the caller because this method does not read them from the entity.
         */
        fun mapFromDbDto(
                folderPair: FolderPair,
                syncRules: List<RestoreSyncRuleDto>,
                importKey: String
        ): RestoreFolderPairDto {
            // A null entity name becomes an empty string, since name is non-null in the snapshot.
            // syncInterval and syncRuleReplaceFile are copied even when null, and a later
            // mapToDbDto call turns them into Daily and Always. preserveTargetFolder is stored as
            // the negation of syncDeletions, mirroring mapToDbDto.
            return RestoreFolderPairDto(
                    name = folderPair.name ?: "",
                    importKey = importKey,
                    sdFolder = folderPair.sdFolder,
                    sdFolderReadable = folderPair.sdFolderReadable,
                    remoteFolder = folderPair.remoteFolder,
                    remoteFolderReadable = folderPair.remoteFolderReadable,
                    createDeviceFolderIfMissing = folderPair.createDeviceFolderIfMissing,

                    syncType = folderPair.syncType,
                    syncInterval = folderPair.syncInterval,
                    syncSubFolders = folderPair.syncSubFolders,

                    useWifi = folderPair.useWifi,
                    ignoreNetworkState = folderPair.ignoreNetworkState,
                    use3G = folderPair.use3G,
                    use2G = folderPair.use2G,
                    useRoaming = folderPair.useRoaming,
                    useOtherInternet = folderPair.useOtherInternet,
                    useEthernet = folderPair.useEthernet,

                    onlySyncWhileCharging = folderPair.onlySyncWhileCharging,
                    deleteFilesAfterSync = folderPair.deleteFilesAfterSync,

                    syncRuleReplaceFile = folderPair.syncRuleReplaceFile,
                    syncRuleConflict = folderPair.syncRuleConflict,

                    preserveTargetFolder = !folderPair.syncDeletions,
                    syncHiddenFiles = folderPair.syncHiddenFiles,

                    active = folderPair.active,
                    allowedNetworks = folderPair.allowedNetworks,
                    disallowedNetworks = folderPair.disallowedNetworks,

                    notificationEmail = folderPair.notificationEmail,
                    notifyOnSync = folderPair.notifyOnSync,
                    notifyOnError = folderPair.notifyOnError,
                    notifyOnSuccess = folderPair.notifyOnSuccess,
                    notifyOnChanges = folderPair.notifyOnChanges,

                    useMd5Checksum = folderPair.useMd5Checksum,
                    instantSync = folderPair.instantSync,
                    turnOnWifi = folderPair.turnOnWifi,
                    rescanMediaLibrary = folderPair.rescanMediaLibrary,
                    excludeSyncAll = folderPair.excludeSyncAll,

                    useMultiThreadedSync = folderPair.useMultiThreadedSync,
                    useTempFiles = folderPair.useTempFiles,
                    disableFileSizeCheck = folderPair.disableFileSizeCheck,

                    useBackupScheme = folderPair.useBackupScheme,
                    backupSchemePattern = folderPair.backupSchemePattern,

                    retrySyncOnFail = folderPair.retrySyncOnFail,
                    onlySyncChanged = folderPair.onlySyncChanged,

                    syncRules = syncRules,

                    warningThresholdHours = folderPair.warningThresholdHours
            )
        }
    }
}
