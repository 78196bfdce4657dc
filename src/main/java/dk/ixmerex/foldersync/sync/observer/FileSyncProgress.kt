/*
 * Snapshot of one sync run: its name, creation time, incremental flag, current phase, live
 * transfers, conflict count, and count trackers for each kind of work.
 */
package dk.ixmerex.foldersync.sync.observer

import dk.ixmerex.foldersync.filetransfer.FileTransferProgressInfo
import java.util.Date

/**
 * copy() is shallow, so a copy shares its FileSyncCountProgress objects with the original.
 * Increments made through one show in every snapshot of the run.
 */
data class FileSyncProgress(
    val name: String,
    var created: Date,
    val isIncrementalSync: Boolean,
    var syncAction: FileSyncProgressAction = FileSyncProgressAction.ComparingFiles,
    var transfers: List<FileTransferProgressInfo> = emptyList(),
    var conflicts: Int = 0,
    val deleteFiles: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val transferFiles: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val totalFiles: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val dataTransfer: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val deleteFolders: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val createFolders: FileSyncCountProgress = FileSyncCountProgress(0, 0),
    val overallProgress: FileSyncCountProgress = FileSyncCountProgress(0, 0)
)
