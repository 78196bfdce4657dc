/*
 * Holds every setting and status field of one folder pair as a mutable data class whose
 * constructor defaults leave nearly every option off and most references null. createDefault
 * builds the usual starting instance on top of those defaults. It sets two-way sync and SyncOK
 * status, and turns on Wi-Fi, subfolders, hidden files and temp files. It also gives all four
 * folder path fields empty strings instead of null.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.enums.SyncRuleReplaceFile
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.SyncType
import java.util.Date

/**
 * Fields declared with val (createdDate, cleanEmptyFolders, batteryThreshold, fileMasks,
 * ignoreEmptyFolders, syncAsHotspot, sortIndex, groupName) can only take new values through
 * copy(). The generated equals and hashCode treat advancedSyncDefinition by array identity, so two
 * pairs holding equal bytes in separate arrays compare unequal. Each instance built with the
 * default gets its own new six-byte zeroed array.
 */
data class FolderPair(
    var id: Int = 0,
    var name: String? = null,
    var importKey: String? = null,
    var account: Account? = null,
    var sdFolder: String? = null,
    var sdFolderReadable: String? = null,
    var remoteFolder: String? = null,
    var remoteFolderReadable: String? = null,
    var currentStatus: SyncStatus? = null,
    var syncType: SyncType? = null,
    var syncInterval: SyncInterval = SyncInterval.Daily,
    val createdDate: Date? = null,
    var lastRun: Date? = null,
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
    var syncRuleReplaceFile: SyncRuleReplaceFile = SyncRuleReplaceFile.Always,
    var syncRuleConflict: SyncRuleReplaceFile = SyncRuleReplaceFile.Skip,
    var syncDeletions: Boolean = false,
    val cleanEmptyFolders: Boolean = false,
    var syncHiddenFiles: Boolean = false,
    var active: Boolean = false,
    val batteryThreshold: Int = 0,
    val fileMasks: String? = null,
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
    var hasPendingChanges: Boolean = false,
    var useMultiThreadedSync: Boolean = false,
    var useTempFiles: Boolean = false,
    var disableFileSizeCheck: Boolean = false,
    var useRecycleBin: Boolean = false,
    val ignoreEmptyFolders: Boolean = false,
    var useBackupScheme: Boolean = false,
    var backupSchemePattern: String? = null,
    var retrySyncOnFail: Boolean = false,
    var onlySyncChanged: Boolean = false,
    val syncAsHotspot: Boolean = false,
    val sortIndex: Int = 0,
    val groupName: String? = null,
    var createDeviceFolderIfMissing: Boolean = false,
    var advancedSyncDefinition: ByteArray? = ByteArray(6),
    var warningThresholdHours: Int = 0,
) {
    companion object {
        /**
         * Date() runs on every call, so createdDate is the time of that call. Several arguments
         * repeat the constructor defaults and change nothing. Fields left out, such as id 0, name
         * null, lastRun null and account null, keep the constructor values.
         */
        fun createDefault(): FolderPair = FolderPair(
            syncInterval = SyncInterval.Daily,
            syncType = SyncType.TwoWay,
            syncRuleReplaceFile = SyncRuleReplaceFile.Always,
            syncRuleConflict = SyncRuleReplaceFile.Skip,
            currentStatus = SyncStatus.SyncOK,
            createdDate = Date(),
            active = false,
            useWifi = true,
            syncSubFolders = true,
            use3G = false,
            use2G = false,
            useRoaming = false,
            useEthernet = false,
            useOtherInternet = false,
            onlySyncWhileCharging = false,
            deleteFilesAfterSync = false,
            syncDeletions = false,
            cleanEmptyFolders = false,
            syncHiddenFiles = true,
            notifyOnSuccess = false,
            notifyOnChanges = false,
            useTempFiles = true,
            sdFolder = "",
            sdFolderReadable = "",
            remoteFolder = "",
            remoteFolderReadable = ""
        )
    }
}
