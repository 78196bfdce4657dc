/*
 * Carries a pair's left and right accounts and folders, its sync direction, its status and each
 * sync option as a separate flat field. As a data class, it gets equals, hashCode and copy
 * generated over every constructor field.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.enums.SyncConflictRule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncReplaceFileRule

data class FolderPairUiDtoV2(
    val id: Int,
    val name: String,
    val leftAccount: AccountUiDto,
    val leftFolder: String,
    val rightAccount: AccountUiDto,
    val rightFolder: String,
    val syncDirection: SyncDirection,
    val syncStatus: FolderPairUiLastSyncStatus,
    val currentState: FolderPairUiCurrentState,
    val lastRun: String?,
    val nextRun: String?,
    val isEnabled: Boolean,
    val isExcludedFromSyncAll: Boolean,
    val isScheduled: Boolean,
    val syncDeletionEnabled: Boolean,
    val syncUseRecycleBin: Boolean,
    val syncHasPendingChanges: Boolean,
    val syncCreateDeviceFolderIfMissing: Boolean,
    val syncReplaceFileRule: SyncReplaceFileRule,
    val syncConflictRule: SyncConflictRule,
    val syncDoNotCreateEmptyFolders: Boolean,
    val syncDefaultScheduleId: Int?,
    val syncDisableChecksumCalculation: Boolean,
    val syncModeChangedFilesOnly: Boolean,
    val syncModeMoveFiles: Boolean,
    val syncModeBackup: Boolean,
    val syncModeBackupPattern: String?,
    val syncMonitorDeviceFolder: Boolean,
    val syncAllowDeletionNonSyncedFiles: Boolean,
    val filterCount: Long,
)
