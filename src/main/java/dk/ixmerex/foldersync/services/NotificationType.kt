/*
 * Sealed set of notification payloads covering finished folder-pair syncs, file transfers that go
 * from pending through progress to finished, and sync analysis that goes through the same three
 * stages. Because the interface is sealed, a when over NotificationType can be exhaustive, so
 * adding a case makes every such when handle it. Each transfer and analysis case carries an Int
 * taskId, while SyncFinished identifies its folder pair instead.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.domain.models.FolderPairIdentifier
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.tasks.TaskResultInfo

sealed interface NotificationType {
    /**
     * Outcome of a sync run, with its log id, final status, and the number of files transferred
     * and deleted.
     */
    data class SyncFinished(
        val folderPairIdentifier: FolderPairIdentifier,
        val name: String,
        val clickUrl: String,
        val syncLogId: Int,
        val syncStatus: SyncStatus,
        val transferredFiles: Int,
        val deletedFiles: Int,
    ) : NotificationType

    /**
     * targetAccount may be null, so a pending transfer can carry no account.
     */
    data class TransferPending(
        val taskId: Int,
        val count: Int,
        val targetAccount: Account?,
        val targetFolder: String,
    ) : NotificationType

    data class TransferProgress(
        val taskId: Int,
        val fileSize: Long,
        val fileProgress: Long,
        val dataRate: Long,
        val currentFile: Int,
        val totalFiles: Int,
    ) : NotificationType

    data class TransferFinished(
        val taskId: Int,
        val fileIndex: Int,
        val fileName: String,
        val isError: Boolean,
    ) : NotificationType

    data class AnalyzeSyncPending(
        val taskId: Int,
        val taskName: String,
    ) : NotificationType

    data class AnalyzeSyncProgress(
        val taskId: Int,
        val taskName: String,
    ) : NotificationType

    data class AnalyzeSyncFinished(
        val taskId: Int,
        val taskName: String,
        val taskResult: TaskResultInfo,
        val isError: Boolean,
    ) : NotificationType
}
