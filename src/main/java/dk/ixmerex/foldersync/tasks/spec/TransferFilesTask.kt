/*
 * Copies or moves a selection of files and folders from one account's provider to another's as a
 * Callable task. run first flattens the selection with buildTransferJobs, which recreates every
 * source folder under the target and pairs each plain file with its destination folder. Each job
 * then goes through transferFile, which picks a non-clashing name, calls
 * FileOperationsUtil.transferFile and reports through notifications, the media scanner and
 * onFileTransferred. For the move action, the top-level selections are deleted after all jobs
 * succeed. Thread interruption between items becomes a CancellationException. The outcome lands on
 * the shared TaskInfo, and onComplete receives its error message or an empty string.
 */
package dk.ixmerex.foldersync.tasks.spec

import dk.ixmerex.android.providers.file.ProgressCalculator
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.domain.models.TaskInfo
import dk.ixmerex.foldersync.enums.JobStatus
import dk.ixmerex.foldersync.enums.TransferFileAction
import dk.ixmerex.foldersync.filetransfer.ExistingFileOperation
import dk.ixmerex.foldersync.filetransfer.FileOperationsUtil
import dk.ixmerex.foldersync.filetransfer.FileTransferProgressInfo
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.DefaultMediaScannerService
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.NotificationType
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.logTag
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

class TransferFilesTask(
    providerFactory: CloudProviderManager,
    private val notificationHandler: NotificationHandler,
    private val keepAwakeService: KeepAwakeService,
    private val mediaScannerService: DefaultMediaScannerService,
    private val taskInfo: TaskInfo,
    private val sourceAccount: Account?,
    private val targetAccount: Account?,
    private val filesToTransfer: List<ProviderFile>,
    private val targetFolder: ProviderFile,
    private val tempFolder: File,
    private val transferAction: TransferFileAction,
    private val onFileTransferred: (ProviderFile) -> Unit,
    private val onComplete: (String) -> Unit
) : Callable<TaskInfo> {

    /**
     * Both providers are resolved once at construction and shared by run, buildTransferJobs,
     * resolveTargetName and transferFile; the accounts may be null and are passed to getProvider
     * as they are.
     */
    private val sourceProvider = providerFactory.getProvider(sourceAccount)
    private val targetProvider = providerFactory.getProvider(targetAccount)

    override fun call(): TaskInfo = run()


    fun run(): TaskInfo {
        val wakeLockTag = "TransferFiles"
        val wakeLock = keepAwakeService.acquireWakeLock(wakeLockTag)
        try {
            notificationHandler.cancelNotification("task_pending", taskInfo.taskId)
            // Paired with shutdownConnection in the finally block, which runs whatever the
            // outcome.
            sourceProvider.keepConnectionOpen()
            targetProvider.keepConnectionOpen()
            // All target folders are created here, before any file is copied, so a folder-creation
            // failure fails the task before any data moves.
            val filesToTransferList = buildTransferJobs(filesToTransfer, targetFolder)
            val totalItems = filesToTransferList.size
            // Item numbers are 1-based: with 4 jobs the notifications read 1 of 4 through 4 of 4.
            filesToTransferList.forEachIndexed { index, queueItem ->
                if (Thread.currentThread().isInterrupted) {
                    throw CancellationException()
                }
                transferFile(
                    index + 1,
                    totalItems,
                    queueItem.fromFile,
                    queueItem.toFolder
                )
            }
            // If using move method, also delete the source files after transfer if successful
            if (transferAction == TransferFileAction.MoveRenameIfExists) {
                // Reached only when every transfer succeeded, because transferFile rethrows. Only
                // the top-level selections are deleted, so a folder goes in one deletePath call. A
                // failure here is logged and the task still ends Completed.
                try {
                    filesToTransfer.forEach {
                        sourceProvider.deletePath(it, taskInfo.cancellationToken)
                        // The media scanner is told about deletions only for files on the device.
                        if (it.isDeviceFile()) {
                            mediaScannerService.notifyFileDeleted(it.getPath())
                        }
                    }
                } catch (ex: Exception) {
                    Logger.error(logTag(this), ex, "Exception when deleting moved files")
                }
            }
            taskInfo.status = JobStatus.Completed
        } catch (ex: CancellationException) {
            Logger.error(logTag(this), ex, "Transfer of files cancelled")
            // errorMessage is left as it was, so onComplete receives whatever it already held, or
            // an empty string.
            taskInfo.status = JobStatus.Cancelled
        } catch (ex: Exception) {
            Logger.error(logTag(this), ex, "Error transferring files: ${ex.message}")
            taskInfo.status = JobStatus.Failed
            taskInfo.errorMessage = ex.message
        } finally {
            try {
                sourceProvider.shutdownConnection()
                targetProvider.shutdownConnection()
            } catch (ex: InterruptedException) {
                // Nothing to do here
            }
            wakeLock.release(wakeLockTag)
            notificationHandler.cancelNotification("task_progress", taskInfo.taskId)
            // Runs last on every outcome, after connections and the wake lock are released.
            onComplete(taskInfo.errorMessage ?: "")
        }
        return taskInfo
    }

    /**
     * Build list of file transfer items based on a source folder list of files and a target folder
     */
    private fun buildTransferJobs(
        fromFiles: List<ProviderFile>,
        toFolder: ProviderFile,
    ): List<TransferJob> {

        // Recursive and depth-first: a folder's contents are inserted into the list where that
        // folder appeared in the source order.
        val filesToTransfer = mutableListOf<TransferJob>()
        fromFiles.forEach { file ->
            if (Thread.currentThread().isInterrupted) {
                throw CancellationException()
            }
            if (file.isDirectory) {
                // Lists only the folder's direct children; deeper levels are reached by the
                // recursive call below.
                val subFiles = sourceProvider.listFiles(file, false, ProviderOptions.create())
                var targetFolder: ProviderFile? = null
                // Allows up to three attempts. Two failures then success go 3→2→1 and continue.
                // Three failures go 3→2→1→0, and the last exception is rethrown, aborting the
                // whole build.
                var numberOfCalls = 3
                while (targetFolder == null) {
                    try {
                        Logger.debug(logTag(this), "Creating target folder: ${file.getPath()}")
                        targetFolder = targetProvider.createFolder(
                            toFolder,
                            file.getName(),
                            ProviderOptions.create()
                        )
                        numberOfCalls = 0
                    } catch (ex: Exception) {
                        Logger.error(logTag(this), ex, "Error creating target folder - retrying")
                        numberOfCalls -= 1
                        if (numberOfCalls == 0) {
                            throw ex
                        }
                    }
                }
                // Children are queued against the newly created target folder, not the outer one.
                filesToTransfer.addAll(buildTransferJobs(subFiles, targetFolder))
            } else {
                Logger.debug(logTag(this), "Transferring file: ${file.getPath()}")
                // Plain files keep the destination folder of the current recursion level.
                filesToTransfer.add(TransferJob(file, toFolder))
            }
        }
        return filesToTransfer
    }

    private fun resolveTargetName(
        file: ProviderFile,
        toFolder: ProviderFile,
    ): String {
        var newTargetName = file.getName()
        // Listed once per file. Candidate names are checked against this snapshot, not re-listed
        // on each try.
        val filesInTargetFolder = targetProvider.listFiles(
            toFolder,
            false,
            taskInfo.cancellationToken
        )
        // Check if any other files have the same name at the target
        var retryCount = 1
        while (filesInTargetFolder.any { it.getName() == newTargetName }) {
            // The counter is prefixed to the original name each time, not to the previous
            // candidate. If "a.txt" and "(1)a.txt" exist, the result is "(2)a.txt".
            newTargetName = "(${retryCount})${file.getName()}"
            retryCount++
        }
        return newTargetName
    }

    private fun transferFile(
        itemNumber: Int,
        totalItems: Int,
        file: ProviderFile,
        toFolder: ProviderFile
    ) {
        // Shows the item at zero progress before name resolution and the transfer start.
        notificationHandler.showNotification(
            NotificationType.TransferProgress(
                taskInfo.taskId,
                file.getSize(),
                0,
                0,
                itemNumber,
                totalItems
            )
        )

        Logger.debug(logTag(this), "Starting transfer for file: '${file.getName()}'")

        // Resolved outside the try so the failure notification can show the name. A listing error
        // here propagates to run without a per-file failure notification.
        val newFileName = resolveTargetName(file, toFolder)

        try {
            // No existing file and ExistingFileOperation.None are passed, so the transfer always
            // writes a new file under the resolved name. isSameAccount compares ids, so two null
            // accounts count as the same.
            val result = FileOperationsUtil.transferFile(
                providerOptions = taskInfo.cancellationToken,
                cacheDir = tempFolder,
                key = file.getPath(),
                sourceClient = sourceProvider,
                targetClient = targetProvider,
                isSameAccount = sourceAccount?.id == targetAccount?.id,
                sourceFile = file,
                targetFolder = toFolder,
                existingFile = null,
                targetFilename = newFileName,
                prevFileOp = ExistingFileOperation.None,
                recycleBinFolder = null,
                fileRetries = 3,
                progressCallback = { progress ->
                    reportTransferProgress(this, file, itemNumber, totalItems, progress)
                },
                cancellationCallback = {},
            )
            // Check if copied to device folder
            if (result.transferredFile.isDeviceFile()) {
                // Only files that land on the device are reported to the media scanner.
                mediaScannerService.notifyFileAdded(result.transferredFile.getPath())
            }
            // Receives the file as created at the target, which may carry the renamed "(n)"
            // prefix.
            onFileTransferred(result.transferredFile)
            notificationHandler.showNotification(
                NotificationType.TransferFinished(
                    taskInfo.taskId,
                    itemNumber,
                    newFileName,
                    false
                )
            )
        } catch (ex: Exception) {
            // Cancellation skips the error notification. Either way the exception is rethrown, so
            // the first failing file stops the remaining jobs.
            if (ex !is CancellationException) {
                notificationHandler.showNotification(
                    NotificationType.TransferFinished(
                        taskInfo.taskId,
                        itemNumber,
                        newFileName,
                        true
                    )
                )
            }
            throw ex
        }
    }

    /**
     * One queued copy: a plain source file and the target folder it goes into.
     */
    data class TransferJob(
        val fromFile: ProviderFile,
        val toFolder: ProviderFile
    )

    companion object {
        /**
         * Kept in the companion object, so the task is passed in explicitly to reach its
         * notification handler and task id.
         */
        private fun reportTransferProgress(
            task: TransferFilesTask,
            file: ProviderFile,
            itemNumber: Int,
            totalItems: Int,
            progress: FileTransferProgressInfo
        ) {
            // Progress is skipped when the total size is zero or negative, so the percentage
            // calculation never gets a non-positive total.
            if (progress.totalSize > 0) {
                val percentBytesTransferred =
                    ProgressCalculator.calculatePercent(
                        progress.progress,
                        progress.totalSize
                    )
                task.notificationHandler.showNotification(
                    NotificationType.TransferProgress(
                        task.taskInfo.taskId,
                        file.getSize(),
                        progress.progress,
                        percentBytesTransferred.toLong(),
                        itemNumber,
                        totalItems
                    )
                )
            }
        }
    }
}
