package dk.ixmerex.foldersync.sync

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.domain.models.FolderPairInfo

/**
 * Returned by SyncTask.getSyncFolderPairInfo and SyncManager.getActiveSyncInfo.
 */
data class SyncFolderPairInfo(
    val folderPairAccountType: CloudClientType,
    val isPartialSync: Boolean,
    val folderPairInfo: FolderPairInfo
)
