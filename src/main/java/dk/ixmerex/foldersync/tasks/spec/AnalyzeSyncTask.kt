/*
 * Runs a one-off analysis of a folder pair as a Callable task, without transferring any files. It
 * takes a wake lock, loads account properties onto both accounts, creates a client for each side,
 * and loads the synced-file map and filters. It then passes all of these to FileSyncAnalysis. The
 * result is stored through TaskResultRepository, handed to onResult and announced in a finished
 * notification. Status and error message are written onto the shared TaskInfo, which is also the
 * return value. The finally block shuts down whichever clients were created, releases the wake
 * lock and clears the progress notification on every path.
 */
package dk.ixmerex.foldersync.tasks.spec

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.models.AnalysisTaskResult
import dk.ixmerex.foldersync.domain.models.TaskInfo
import dk.ixmerex.foldersync.enums.JobStatus
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.NotificationType
import dk.ixmerex.foldersync.tasks.TaskResultInfo
import dk.ixmerex.foldersync.tasks.TaskResultRepository
import dk.ixmerex.kotlin.foldersync.syncengine.FileSyncAnalysis
import dk.ixmerex.kotlin.foldersync.syncengine.util.FileSyncV2Filtering
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.logTag
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException

class AnalyzeSyncTask(
    private val taskInfo: TaskInfo,
    private val preferenceManager: PreferenceManager,
    private val folderPair: FolderPair,
    private val filterRepository: FolderPairV2Repo,
    private val accountPropertiesRepository: AccountRepo,
    private val syncedFileRepository: FolderPairSyncedFileRepo,
    private val providerFactory: CloudProviderManager,
    private val notificationHandler: NotificationHandler,
    private val keepAwakeService: KeepAwakeService,
    private val taskResultRepository: TaskResultRepository,
    private val onResult: (TaskResultInfo) -> Unit
) : Callable<TaskInfo> {

    /**
     * Lets an executor run the analysis; performAnalysis can also be called directly.
     */
    override fun call(): TaskInfo = performAnalysis()

    fun performAnalysis(): TaskInfo {
        val wakeLockTag = "AnalyzeSync"
        val wakeLock = keepAwakeService.acquireWakeLock(wakeLockTag)
        // Nullable because the early return or an exception can happen before the clients exist;
        // finally only shuts down the ones that were actually created.
        var fromProvider: CloudClient? = null
        var toProvider: CloudClient? = null
        try {
            notificationHandler.cancelNotification("task_pending", taskInfo.taskId)

            // Check paths have been set
            if ((folderPair.leftFolderId.isEmpty() && folderPair.leftFolderDisplayPath.isEmpty()) || (folderPair.rightFolderId
                    .isEmpty() && folderPair.rightFolderDisplayPath.isEmpty())
            ) {
                // A side counts as unset only when both its folder id and display path are empty.
                // Returning here still runs the finally block, and no finished or error
                // notification is shown.
                Logger.debug(logTag(this), "Analysis cancelled - file path not set")
                taskInfo.status = JobStatus.Cancelled
                return taskInfo
            }
            // Captured before providers are created and the analysis runs, so the stored result's
            // start time includes that setup.
            val analysisStartTime = Date()
            notificationHandler.showNotification(
                NotificationType.AnalyzeSyncProgress(
                    taskInfo.taskId,
                    folderPair.name
                )
            )
            // Get account properties
            folderPair.leftAccount.accountProperties =
                accountPropertiesRepository.getAccountPropertiesByAccountId(folderPair.leftAccount.id).toMutableList()
            // Properties are attached to the account objects before those same objects are given
            // to createProvider.
            folderPair.rightAccount.accountProperties =
                accountPropertiesRepository.getAccountPropertiesByAccountId(folderPair.rightAccount.id).toMutableList()
            // Create storage providers
            fromProvider = providerFactory.createProvider(folderPair.leftAccount)
            toProvider = providerFactory.createProvider(folderPair.rightAccount)

            // Build map of synced files
            val syncedFileMap =
                syncedFileRepository.getSyncedFileMapForFolderPair(folderPair)

            // Build filters
            val syncV2Filters = filterRepository.getFilters(folderPair.id)
            val syncV2Filtering = FileSyncV2Filtering(syncV2Filters)

            // Analyze the files to sync
            val fileSyncAnalysis = FileSyncAnalysis(
                taskInfo.cancellationToken,
                preferenceManager,
                folderPair = folderPair,
                fsLeft = fromProvider,
                fsRight = toProvider,
                syncedFiles = syncedFileMap,
                syncFiltering = syncV2Filtering
            )
            // The task's cancellation token is passed into the analysis, tying it to this task's
            // cancellation.
            val syncAnalysisData = fileSyncAnalysis.analyze()

            // Map to user facing model
            val taskResult =
                taskResultRepository.createResult(AnalysisTaskResult(folderPair, syncAnalysisData, analysisStartTime))

            Logger.debug(logTag(this), "Analysis only task completed successfully.")
            // onResult runs before the status is set to Completed, so a listener reading taskInfo
            // at this point still sees the earlier status.
            onResult(taskResult)
            taskInfo.status = JobStatus.Completed
            notificationHandler.showNotification(
                NotificationType.AnalyzeSyncFinished(
                    taskInfo.taskId,
                    folderPair.name,
                    taskResult,
                    false
                )
            )
        } catch (ex: CancellationException) {
            // Cancellation leaves errorMessage untouched and shows no finished notification; only
            // the progress notification is cleared in finally.
            Logger.error(logTag(this), ex, "Analyzing sync cancelled")
            taskInfo.status = JobStatus.Cancelled
        } catch (ex: Exception) {
            // Any other failure records the message and shows a finished notification with an
            // empty TaskResultInfo and the error flag set to true.
            Logger.error(logTag(this), ex, "Error analyzing sync: ${ex.message}")
            taskInfo.errorMessage = ex.message
            taskInfo.status = JobStatus.Failed
            notificationHandler.showNotification(
                NotificationType.AnalyzeSyncFinished(
                    taskInfo.taskId,
                    folderPair.name,
                    TaskResultInfo("", ""),
                    true
                )
            )
        } finally {
            // An InterruptedException while closing connections is ignored so the wake lock
            // release and notification cleanup below still happen.
            try {
                fromProvider?.shutdownConnection()
                toProvider?.shutdownConnection()
            } catch (ex: InterruptedException) {
                // Nothing to do here
            }
            wakeLock.release(wakeLockTag)
            notificationHandler.cancelNotification("task_progress", taskInfo.taskId)
        }
        // The same TaskInfo instance passed in is returned, now carrying the final status.
        return taskInfo
    }
}
