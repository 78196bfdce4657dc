package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.SyncStatus

/**
 * Result of synchronization completion.
 *
 *
 */
data class FileSyncCompletionData(var syncStatus: SyncStatus)
