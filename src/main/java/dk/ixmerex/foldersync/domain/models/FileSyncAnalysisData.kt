package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.SyncDirection

/**
 * Data from synchronization analysis
 *
 * @property fileTree  FileTree describing all primitives to synchronize for each side
 * @property backupDirection Backup direction during synchronization - can be null
 */
data class FileSyncAnalysisData(
    var fileTree: FileSyncElement,
    val backupDirection: SyncDirection?
)
