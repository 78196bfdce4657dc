/*
 * Holds the stored settings and run state of one sync pairing between a folder on a left account
 * and a folder on a right account. The constructor takes every option, most with defaults, and the
 * companion's create factory builds a new pair from only a name, a direction and the two folder
 * endpoints. Most fields are vars, but groupName, createdDate, importKey, sortIndex and
 * syncCreateDeviceFolderIfMissing are vals, so changing them means making a copy.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.enums.SyncConflictRule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncReplaceFileRule
import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date

/**
 * As a data class, equals, hashCode and copy use every constructor parameter, including the
 * mutable ones, so changing a field such as isSyncing changes the hash of a pair already held in a
 * hash-based set or map; copy is shallow, so createdDate and syncLastRun share the same mutable
 * Date objects.
 */
data class FolderPair(
    var id: Int = 0,
    var name: String,
    val groupName: String? = null,
    val createdDate: Date,
    val importKey: String? = null,
    var isEnabled: Boolean,
    var isExcludedFromSyncAll: Boolean,
    val sortIndex: Int = 0,
    var syncCount: Int = 0,

    // Left
    var leftAccount: Account,
    var leftFolderId: String,
    var leftFolderDisplayPath: String,

    // Right
    var rightAccount: Account,
    var rightFolderId: String,
    var rightFolderDisplayPath: String,

    // Sync settings
    var syncStatus: SyncStatus,
    var syncDirection: SyncDirection,
    var syncLastRun: Date? = null,
    var syncDeletionEnabled: Boolean = false,
    var syncUseRecycleBin: Boolean = true,
    var syncHasPendingChanges: Boolean = false,
    val syncCreateDeviceFolderIfMissing: Boolean = false,
    var syncReplaceFileRule: SyncReplaceFileRule = SyncReplaceFileRule.IfNewer,
    var syncConflictRule: SyncConflictRule = SyncConflictRule.Skip,
    var syncDoNotCreateEmptyFolders: Boolean = false,
    var syncDefaultScheduleId: Int? = null,
    var syncDisableChecksumCalculation: Boolean = true,
    var syncModeChangedFilesOnly: Boolean = false,
    var syncModeMoveFiles: Boolean = false,
    var syncModeBackup: Boolean = false,
    var syncMonitorDeviceFolder: Boolean = false,
    var syncModeBackupPattern: String? = null,
    var syncAllowDeletionNonSyncedFiles: Boolean = false,
    var isSyncing: Boolean = false
) {

    companion object {
        /**
         * Starts the pair enabled, with status SyncOK, never run, and createdDate set to the
         * current time.
         */
        fun create(
            name: String,
            syncDirection: SyncDirection,
            leftAccount: Account,
            leftFolderId: String,
            leftFolderDisplayPath: String,
            rightAccount: Account,
            rightFolderId: String,
            rightFolderDisplayPath: String
        ): FolderPair {
            // Every value passed here repeats the constructor default where one exists, so
            // changing a default above does not change pairs built here; isSyncing is the only one
            // left out and takes its default, false.
            return FolderPair(
                id = 0,
                name = name,
                createdDate = Date(),
                isEnabled = true,
                isExcludedFromSyncAll = false,
                sortIndex = 0,
                syncCount = 0,
                leftAccount = leftAccount,
                leftFolderId = leftFolderId,
                leftFolderDisplayPath = leftFolderDisplayPath,
                rightAccount = rightAccount,
                rightFolderId = rightFolderId,
                rightFolderDisplayPath = rightFolderDisplayPath,
                syncStatus = SyncStatus.SyncOK,
                syncDirection = syncDirection,
                syncLastRun = null,
                syncDeletionEnabled = false,
                syncUseRecycleBin = true,
                syncHasPendingChanges = false,
                syncCreateDeviceFolderIfMissing = false,
                syncReplaceFileRule = SyncReplaceFileRule.IfNewer,
                syncConflictRule = SyncConflictRule.Skip,
                syncDoNotCreateEmptyFolders = false,
                syncDefaultScheduleId = null,
                syncDisableChecksumCalculation = true,
                syncModeChangedFilesOnly = false,
                syncModeMoveFiles = false,
                syncModeBackup = false,
                syncMonitorDeviceFolder = false,
                syncModeBackupPattern = null,
                syncAllowDeletionNonSyncedFiles = false
            )
        }
    }
}
