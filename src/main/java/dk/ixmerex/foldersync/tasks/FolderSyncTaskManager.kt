/*
 * Queues sync analyses and file transfers as tasks on one worker thread and tracks each by an
 * increasing integer id. runSync and transferFile each bump taskCounter and show a pending
 * notification with that id. Then, under the shared lock, they record the TaskInfo and the Future
 * returned by the completion service. A separate low-priority checker thread, started at
 * construction, takes each finished task, stores the TaskInfo it returned and drops its Future.
 * stopTask cancels a task by id from a coroutine, clearing both maps and its pending notification.
 */
package dk.ixmerex.foldersync.tasks

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.models.TaskInfo
import dk.ixmerex.foldersync.domain.models.TaskInfoType
import dk.ixmerex.foldersync.enums.TransferFileAction
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.DefaultMediaScannerService
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.NotificationType
import dk.ixmerex.foldersync.tasks.spec.AnalyzeSyncTask
import dk.ixmerex.foldersync.tasks.spec.TransferFilesTask
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.logTag
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorCompletionService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FolderSyncTaskManager(
    private val preferenceManager: PreferenceManager,
    private val folderPairRepository: FolderPairV2Repo,
    private val accountRepository: AccountRepo,
    private val syncedFileRepository: FolderPairSyncedFileRepo,
    private val providerRegistry: CloudProviderManager,
    private val keepAwakeService: KeepAwakeService,
    private val mediaScannerService: DefaultMediaScannerService,
    private val notificationHandler: NotificationHandler,
    private val taskResultManager: TaskResultRepository
) : SyncTaskRunner {

    /**
     * With one thread, submitted tasks run one at a time in the order they were queued, so a
     * second sync waits until the first one finishes.
     */
    private val executor = Executors.newFixedThreadPool(1)
    private val completionService = ExecutorCompletionService<TaskInfo>(executor)
    /**
     * One id source serves both task kinds and gives 1 on the first call; the same number keys
     * both maps and the pending notification.
     */
    private var taskCounter = 0
    /**
     * Holds only tasks not yet finished or stopped; the checker thread and stopTask remove
     * entries.
     */
    private val futures = hashMapOf<Int, Future<TaskInfo>>()
    /**
     * Keeps the submitted TaskInfo until the checker thread swaps in the finished one, which then
     * stays until stopTask removes it.
     */
    private val taskInfos = hashMapOf<Int, TaskInfo>()
    /**
     * SupervisorJob keeps one failed stopTask coroutine from cancelling the scope for later calls.
     */
    private val coroutineContext = Dispatchers.IO + SupervisorJob()
    private val scope = CoroutineScope(coroutineContext)

    // Waits for finished tasks and stores their final state
    private val checkJobRunnable = Runnable {
        while (true) {
            try {
                // take() blocks until any submitted task completes or is cancelled. get() then
                // returns its TaskInfo, throws ExecutionException for a task that threw, or throws
                // CancellationException for one cancelled through stopTask.
                val taskComplete = completionService.take().get()
                if (taskComplete != null) {
                    synchronized(lock) {
                        taskInfos[taskComplete.taskId] = taskComplete
                        futures.remove(taskComplete.taskId)
                    }
                }
            } catch (ex: ExecutionException) {
                // Each catch only logs, so the loop keeps running even after an interrupt.
                Logger.error(logTag(this), ex, "Task failed")
            } catch (ex: InterruptedException) {
                Logger.error(logTag(this), ex, "Task interrupted")
            } catch (ex: CancellationException) {
                Logger.info(logTag(this), "Task cancelled")
            }
        }
    }

    init {
        // Started once per instance in the constructor, before any task can be submitted.
        val checkJobThread = Thread(null, checkJobRunnable, "Job_Check")
        // Collecting results yields to the tasks themselves.
        checkJobThread.priority = Thread.MIN_PRIORITY
        checkJobThread.start()
    }

    companion object {
        /**
         * Because it lives in the companion object, this one lock is shared by every instance of
         * the class, not just this one.
         */
        private val lock = Object()
    }

    @Throws(InterruptedException::class)
    override fun stopTask(taskId: Int) {
        // Cancellation runs asynchronously on the IO dispatcher, so stopTask returns before the
        // task is actually cancelled.
        scope.launch {
            synchronized(lock) {
                // Cancel and remove from list
                if (taskInfos.containsKey(taskId)) {
                    val taskInfo = taskInfos[taskId]
                    // The task's cancellation token comes first. future.cancel(true) then
                    // interrupts a running task, or stops a queued one from starting.
                    taskInfo?.cancellationToken?.cancel()
                    taskInfos.remove(taskId)
                }
                if (futures.containsKey(taskId)) {
                    val future = futures[taskId]
                    // A cancelled Future still reaches the completion queue, so the checker thread
                    // sees it as a CancellationException and logs it.
                    future?.cancel(true)
                    futures.remove(taskId)
                }
                // Uses the same id that runSync and transferFile gave the pending notification.
                notificationHandler.cancelNotification("task_pending", taskId)
            }
            Logger.info(logTag(this), "Task cancelled, taskId = ${taskId}")
        }
    }

    /**
     * onComplete is handed to the analysis task as its result callback; this method returns right
     * after queuing.
     */
    override fun runSync(folderPair: FolderPair, onComplete: (TaskResultInfo) -> Unit) {
        taskCounter++
        val taskInfo = TaskInfo(
            taskId = taskCounter,
            type = TaskInfoType.AnalyzeFolderPair(folderPair.name)
        )
        // The notification id equals the task id, so stopTask can clear it by id.
        notificationHandler.showNotification(
            NotificationType.AnalyzeSyncPending(taskCounter, folderPair.name)
        )
        // The maps are written under the lock that stopTask and the checker thread take.
        synchronized(lock) {
            taskInfos[taskCounter] = taskInfo
            futures[taskCounter] = completionService.submit(
                AnalyzeSyncTask(
                    taskInfo = taskInfo,
                    preferenceManager = preferenceManager,
                    folderPair = folderPair,
                    filterRepository = folderPairRepository,
                    accountPropertiesRepository = accountRepository,
                    syncedFileRepository = syncedFileRepository,
                    providerFactory = providerRegistry,
                    notificationHandler = notificationHandler,
                    keepAwakeService = keepAwakeService,
                    taskResultRepository = taskResultManager,
                    onResult = onComplete
                )
            )
        }
    }

    /**
     * Both accounts may be null; with a null accountTo the task info and notification carry a null
     * target account name.
     */
    override fun transferFile(
        accountFrom: Account?,
        accountTo: Account?,
        filesToCopy: List<ProviderFile>,
        destinationFolder: ProviderFile,
        transferFileAction: TransferFileAction,
        onRenameFileAction: (ProviderFile) -> Unit,
        onComplete: (String) -> Unit
    ) {
        taskCounter++
        val taskInfo = TaskInfo(
            taskId = taskCounter,
            type = TaskInfoType.TransferFiles(filesToCopy.size, accountTo?.name)
        )
        notificationHandler.showNotification(
            NotificationType.TransferPending(
                taskCounter,
                filesToCopy.size,
                accountTo,
                destinationFolder.getDisplayPath() ?: ""
            )
        )
        // The maps are written under the lock that stopTask and the checker thread take.
        synchronized(lock) {
            taskInfos[taskCounter] = taskInfo
            // The temp folder is read from preferences when the task is queued, not when it starts
            // running.
            futures[taskCounter] = completionService.submit(
                TransferFilesTask(
                    providerFactory = providerRegistry,
                    notificationHandler = notificationHandler,
                    keepAwakeService = keepAwakeService,
                    mediaScannerService = mediaScannerService,
                    taskInfo = taskInfo,
                    sourceAccount = accountFrom,
                    targetAccount = accountTo,
                    filesToTransfer = filesToCopy,
                    targetFolder = destinationFolder,
                    tempFolder = preferenceManager.getTempDir().let { File(it) },
                    transferAction = transferFileAction,
                    onFileTransferred = onRenameFileAction,
                    onComplete = onComplete
                )
            )
        }
    }
}
