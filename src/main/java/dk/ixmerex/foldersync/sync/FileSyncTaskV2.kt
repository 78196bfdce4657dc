/*
 * Runs one synchronisation of a single folder pair on the calling thread, from schedule gating
 * through analysis and transfer to bookkeeping. run() registers the task with SyncManager and
 * fires the automation SyncStart trigger. It then checks the schedule and network, creates the
 * SyncLog, checks permissions and takes the sync lock. Next it builds both cloud clients, checks
 * free space, analyses the pair (unless an analysis was passed in) and hands the result to
 * FileSyncEngine. The syncLog status is the single outcome value: every exit path sets it, and the
 * finally block persists it, reports it to webhooks, automation, analytics and notifications, and
 * undoes the registration, lock and wake lock. The shared syncContext lets cancel() and
 * waitForSyncAllowed() stop a run from another thread.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.localstorage.LocalStorageClient
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.automation.model.AutomationEventResult
import dk.ixmerex.foldersync.automation.model.AutomationSyncContext
import dk.ixmerex.foldersync.automation.model.AutomationTrigger
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import dk.ixmerex.foldersync.deeplinks.DeepLinkGenerator
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
import dk.ixmerex.foldersync.domain.models.FolderPairIdentifier
import dk.ixmerex.foldersync.domain.models.FolderPairVersion
import dk.ixmerex.foldersync.domain.models.SyncAllowCheck
import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.domain.models.toSyncStatus
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.eventbus.AppEvent
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.foldersync.exceptions.FolderNotFoundException
import dk.ixmerex.foldersync.exceptions.SyncFailedException
import dk.ixmerex.foldersync.extensions.calculateMetaData
import dk.ixmerex.foldersync.services.AnalyticsTracker
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.NotificationType
import dk.ixmerex.foldersync.services.PermissionChecker
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.services.SyncLockManager
import dk.ixmerex.foldersync.store.LongStore
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.sync.observer.FileSyncProgress
import dk.ixmerex.foldersync.sync.observer.FileSyncProgressAction
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.SyncLogTag
import dk.ixmerex.kotlin.core.logging.SyncLogger
import dk.ixmerex.kotlin.foldersync.syncengine.FileSyncAnalysis
import dk.ixmerex.kotlin.foldersync.syncengine.FileSyncEngine
import dk.ixmerex.kotlin.foldersync.syncengine.util.FileSyncV2Filtering
import dk.ixmerex.kotlin.foldersync.syncengine.util.logSyncInfo

import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.runBlocking

/**
 * Tasks compare equal by folderPair alone. analysisData may be null, in which case run() computes
 * a fresh analysis itself.
 */
class FileSyncTaskV2(
    private val folderPair: FolderPair,
    private val folderPairSchedule: FolderPairSchedule,
    private val automationService: AutomationStore,
    private val eventBus: EventBus,
    private val analyticsTracker: AnalyticsTracker,
    private val preferences: PreferenceManager,
    private val notificationHandler: NotificationHandler,
    private val syncManager: SyncManager,
    private val folderPairRepo: FolderPairV2Repo,
    private val accountPropertiesRepo: AccountRepo,
    private val syncedFilesRepo: FolderPairSyncedFileRepo,
    private val syncLogsRepo: SyncLogsRepo,
    private val cloudClientFactory: CloudProviderManager,
    private val freeSpaceCache: LongStore,
    private val syncCompletionNotifier: SyncCompletionNotifier,
    private val keepAwakeService: KeepAwakeService,
    private val syncLockManager: SyncLockManager,
    private val permissionChecker: PermissionChecker,
    private val observerService: FileSyncObserverService,
    private val tempFolder: File,
    private val analysisData: FileSyncAnalysisData?,
) : SyncTask {

    /**
     * Built once at construction from the left account type and the pair info, so
     * getSyncFolderPairInfo returns the same instance on every call.
     */
    private val syncFolderPairInfo = SyncFolderPairInfo(
        folderPair.leftAccount.accountType,
        false,
        folderPair.toFolderPairInfo(),
    )

    /**
     * The analysis and the engine share this context, and cancel() and waitForSyncAllowed()
     * stop the run through it.
     */
    private val syncContext = ProviderOptions.create()

    /**
     * FileSyncEngine and the observer service mutate this progress object; the finally block later
     * reads its totalFiles, transferFiles, deleteFiles and dataTransfer counters for webhooks,
     * automation and the saved log.
     */
    private val syncProgress = FileSyncProgress(
        folderPair.name,
        Date(),
        false,
    )

    /**
     * Starts as SyncInProgress; each path through run() overwrites the status before the finally
     * block saves it.
     */
    private val syncLog = SyncLog(
        folderPair = folderPair,
        status = SyncStatus.SyncInProgress,
        createdDate = Date(),
    )

    override fun getSyncFolderPairInfo(): SyncFolderPairInfo {
        return syncFolderPairInfo
    }

    override fun run() {
        val startTime = Date()

        // Registered first so getActiveSyncCount counts this task; both the early skip path and
        // the finally block remove it again.
        syncManager.addSyncTask(this)

        // Construction may happen well before run(), so both timestamps are reset to the real
        // start time.
        syncProgress.created = startTime
        syncLog.createdDate = startTime

        observerService.startSync(syncProgress)

        // runBlocking holds this thread until the automation trigger finishes. The response is
        // only acted on after the SyncLog exists and the lock is held, so an automation cancel is
        // still recorded in a saved log.
        val syncStartResponse = runBlocking {
            automationService.runTrigger(
                AutomationTrigger.SyncStart(
                    AutomationSyncContext(
                        folderPair = folderPair,
                        syncStartTimeMilliseconds = startTime.time,
                    ),
                ),
            )
        }

        // Acquired before the gating checks; it is released only when no other sync remains
        // active.
        keepAwakeService.setKeepAwake(preferences.useFullWakeLock)

        // Pairs whose two sides are both LocalStorage bypass the network and schedule check and
        // count as Allowed.
        val syncAllowCheck = if (isLocalStorageOnly()) {
            SyncAllowCheck.Allowed
        } else {
            // Only non-local pairs pay this one-second pause before the network state is logged
            // and checked.
            Thread.sleep(1000)

            SyncLogger.debug(
                SyncLogTag.tag(this),
                "Current network state: ${syncManager.networkState}",
            )

            syncManager.checkScheduleAllowed(folderPairSchedule, true)
        }

        // Declared outside the try so the finally block can shut them down; they stay null if
        // run() returns before the clients are created.
        var leftClient: CloudClient? = null
        var rightClient: CloudClient? = null

        // Not allowed to sync and schedule says to skip: leave without creating a SyncLog
        if (syncAllowCheck != SyncAllowCheck.Allowed && folderPairSchedule.ignoreConnectionCheckFailure) {
            // This path runs none of the finally-block work: no saved log, no webhook, no
            // SyncComplete trigger and no notification. The lock was never taken, so it only
            // reverses the registration, the observer start and the wake lock.
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "Sync not started (${folderPair.name}). Reason: $syncAllowCheck. No SyncLog created.",
            )
            syncManager.removeSyncTask(this)
            observerService.finishSync(syncProgress)
            // The wake lock is shared across syncs, so it is released only when this was the last
            // active one.
            if (syncManager.getActiveSyncCount() == 0) {
                keepAwakeService.release()
            }
            return
        }

        // Every return inside this try still passes through the finally block, so each one sets
        // syncLog.status first.
        try {
            logSyncInfo(
                SyncLogTag.tag(this),
                preferences.loggingEnabled,
                folderPair,
                folderPairSchedule,
            )

            // The log row is created before the permission check so that a permission failure is
            // recorded against an existing log.
            syncLogsRepo.createSyncLog(syncLog)

            // Throws SyncFailedException, which the catch below turns into the specific
            // missing-permission status.
            checkPermissions()

            syncLockManager.lock()

            // First cancellation point: the SyncStart automation may cancel before any remote
            // work, and the run is recorded as SyncCancelled.
            if (isCancelledByAutomation(syncStartResponse)) {
                return
            }

            // Reached only when the check failed and the schedule does not ignore failures, so the
            // outcome is saved as a status mapped from the check.
            if (syncAllowCheck != SyncAllowCheck.Allowed) {
                SyncLogger.debug(
                    SyncLogTag.tag(this),
                    "Sync not started (${folderPair.name}). Reason: $syncAllowCheck",
                )
                syncLog.status = syncAllowCheck.toSyncStatus()
                return
            }

            SyncLogger.debug(
                SyncLogTag.tag(this),
                "FolderPair (${folderPair.name}) is allowed to sync on current connection..",
            )

            // The SyncStarted webhook fires only once all gating has passed.
            runBlocking {
                eventBus.emit(
                    AppEvent.CallWebhookSyncStatus(folderPair.toFolderPairInfo(), SyncStatus.SyncStarted),
                )
            }
            // Check if folder paths are configured
            if ((folderPair.leftFolderId.isEmpty() && folderPair.leftFolderDisplayPath.isEmpty()) ||
                (folderPair.rightFolderId.isEmpty() && folderPair.rightFolderDisplayPath.isEmpty())
            ) {
                SyncLogger.debug(
                    SyncLogTag.tag(this),
                    "Sync cancelled (${folderPair.name}) - file path not set",
                )
                // A side counts as unconfigured only when both its id and its display path are
                // empty; a side with just a display path passes this check.
                syncLog.status = SyncStatus.SyncFailedNoFilePathConfigured
                return
            }

            // Load account properties from database
            folderPair.leftAccount.accountProperties =
                accountPropertiesRepo.getAccountPropertiesByAccountId(folderPair.leftAccount.id).toMutableList()
            folderPair.rightAccount.accountProperties =
                accountPropertiesRepo.getAccountPropertiesByAccountId(folderPair.rightAccount.id).toMutableList()

            // Get cloud clients
            leftClient = cloudClientFactory.getProvider(folderPair.leftAccount)
            // Account properties were attached to both accounts above before getProvider receives
            // them. Assigning the outer variables here lets the finally block shut the connections
            // down.
            rightClient = cloudClientFactory.getProvider(folderPair.rightAccount)

            val isSameAccount = folderPair.leftAccount.id == folderPair.rightAccount.id

            // Get map of files already synced
            val syncedFiles = syncedFilesRepo.getSyncedFileMapForFolderPair(folderPair)

            // Check free space
            if (isNotEnoughSpace(leftClient, rightClient)) {
                // isNotEnoughSpace has already set SyncFailedNotEnoughSpace on the log.
                return
            }

            // Load filters
            val syncFiltering = FileSyncV2Filtering(folderPairRepo.getFilters(folderPair.id))

            syncProgress.syncAction = FileSyncProgressAction.Analyzing

            // Observers see the Analyzing phase before analysis starts. A constructor-supplied
            // analysisData skips FileSyncAnalysis entirely; otherwise the analysis runs with the
            // shared syncContext, so cancel() can interrupt it.
            observerService.publishProgress(syncProgress)

            // Run analysis
            val analysisData = this.analysisData ?: FileSyncAnalysis(
                syncContext = syncContext,
                preferences = preferences,
                syncLogsRepo = syncLogsRepo,
                syncLog = syncLog,
                folderPair = folderPair,
                fsLeft = leftClient,
                fsRight = rightClient,
                syncedFiles = syncedFiles,
                syncFiltering = syncFiltering,
            ).analyze()

            // Backup setting requires backup data from the analysis
            if (analysisData.backupDirection == null) {
                // Backup mode needs the backup direction that the analysis determines. A pair not
                // in backup mode continues even when backupDirection is null.
                if (folderPair.syncModeBackup) {
                    SyncLogger.debug(
                        SyncLogTag.tag(this),
                        "Sync cancelled (${folderPair.name}) - analysis and folderPair mismatch for backup setting",
                    )
                    syncLog.status = SyncStatus.SyncFailed
                    return
                }
            }

            // Notify automation that analysis has completed
            val metaData = analysisData.calculateMetaData()
            // The trigger gets planned counts from the analysis, not completed ones. Its duration
            // is whole seconds by integer division, so 2500 ms elapsed gives 2.
            val analysisCompleteResponse = runBlocking {
                automationService.runTrigger(
                    AutomationTrigger.SyncAnalysisComplete(
                        AutomationSyncContext(
                            folderPair = folderPair,
                            filesChanged = metaData.transferFiles,
                            filesDeleted = metaData.deleteFiles,
                            transferSizeBytes = metaData.dataTransfer,
                            syncStartTimeMilliseconds = startTime.time,
                            syncDurationSeconds = (Date().time - startTime.time) / 1000,
                        ),
                    ),
                )
            }

            // Second cancellation point: automation can still stop the sync after seeing what
            // would change and before anything is transferred.
            if (isCancelledByAutomation(analysisCompleteResponse)) {
                return
            }

            // The engine receives the same syncContext, syncedFiles map and syncLog as the
            // analysis, and the status it returns becomes the log status.
            syncProgress.syncAction = FileSyncProgressAction.Syncing

            observerService.publishProgress(syncProgress)

            // Run sync
            val syncResult = FileSyncEngine(
                syncContext = syncContext,
                preferences = preferences,
                observerService = observerService,
                syncCompletionNotifier = syncCompletionNotifier,
                syncProgress = syncProgress,
                folderPair = folderPair,
                syncLog = syncLog,
                fsLeft = leftClient,
                fsRight = rightClient,
                isSameAccount = isSameAccount,
                syncedFiles = syncedFiles,
                syncedFilesRepo = syncedFilesRepo,
                syncLogsRepo = syncLogsRepo,
                tempFolder = tempFolder,
            ).sync(analysisData)

            // Finish up
            syncLog.status = syncResult.syncStatus
        } catch (e: CancellationException) {
            // Cancellation from cancel() or waitForSyncAllowed() arrives as
            // java.util.concurrent.CancellationException. It has to be caught ahead of the generic
            // Exception clause because it is a subclass of it.
            SyncLogger.debug(SyncLogTag.tag(this), "Sync cancelled..")
            syncLog.status = SyncStatus.SyncCancelled
        } catch (e: SyncFailedException) {
            SyncLogger.error(SyncLogTag.tag(this), "Sync failed = reason: ${e.syncStatus}")
            // A SyncFailedException carries its own status, so the log keeps the precise reason,
            // such as a missing permission.
            syncLog.errors = e.stackTraceToString()
            syncLog.status = e.syncStatus
        } catch (e: ProviderException) {
            SyncLogger.error(SyncLogTag.tag(this), "Error syncing folderPair: ${e.message}, ${e.details}")
            // Provider errors store message and details instead of a stack trace.
            syncLog.errors = e.message + ", " + e.details
            syncLog.status = SyncStatus.SyncFailed
        } catch (e: FolderNotFoundException) {
            SyncLogger.error(
                SyncLogTag.tag(this),
                "Error syncing folderPair, folder not found: '${e.folderName}'",
            )
            // No errors text is stored for a missing folder; only the log output names it.
            syncLog.status = SyncStatus.SyncFailed
        } catch (e: Exception) {
            SyncLogger.error(
                SyncLogTag.tag(this),
                e,
                "Error syncing folderPair: ${e.message}",
            )
            // Unexpected exceptions keep the full stack trace in the log for diagnosis.
            syncLog.errors = e.stackTraceToString()
            syncLog.status = SyncStatus.SyncFailed
        } finally {
            // Runs after every return and exception above, including returns that happen before
            // the lock is taken. saveFolderPairState catches its own exceptions, so the reporting
            // below still runs when saving fails.
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "Saving folderPair state, status: ${syncLog.status}",
            )

            // Save FolderPair status
            saveFolderPairState(folderPair)

            // Analytics receives only the pair type and final status.
            analyticsTracker.trackEvent(
                "folderpair_synced",
                mapOf(
                    "folderpair_type" to "V2",
                    "folderpair_sync_status" to syncLog.status.toString()
                )
            )

            // Send WebHook
            runBlocking {
                // Counts come from syncProgress as the engine left it, so a run that stopped early
                // reports the values reached so far.
                eventBus.emit(
                    AppEvent.CallWebhookSyncFinished(
                        folderPair.toFolderPairInfo(),
                        syncLog.status,
                        syncProgress.totalFiles.progress.toInt(),
                        syncProgress.transferFiles.progress.toInt(),
                        syncProgress.deleteFiles.progress.toInt(),
                    ),
                )
            }

            // The SyncComplete trigger's result is ignored; the sync is already over.
            runBlocking {
                automationService.runTrigger(
                    AutomationTrigger.SyncComplete(
                        AutomationSyncContext(
                            state = syncLog.status,
                            folderPair = folderPair,
                            filesChanged = syncProgress.transferFiles.progress.toInt(),
                            filesDeleted = syncProgress.deleteFiles.progress.toInt(),
                            transferSizeBytes = syncProgress.dataTransfer.progress,
                            syncStartTimeMilliseconds = startTime.time,
                            syncDurationSeconds = (Date().time - startTime.time) / 1000,
                        ),
                    ),
                )
            }

            // Null clients are skipped by the safe calls; only InterruptedException from a
            // shutdown is caught here.
            try {
                leftClient?.shutdownConnection()
                rightClient?.shutdownConnection()
            } catch (e: InterruptedException) {
                // Ignored
            }

            // showSyncNotification reads child logs, so it runs after the log and its children
            // have been written. removeSyncTask comes before the active-count check so that this
            // task is not counted.
            syncCompletionNotifier.onSyncCompleted()
            showSyncNotification()
            syncManager.removeSyncTask(this)
            syncLockManager.unlock()
            observerService.finishSync(syncProgress)
            freeSpaceCache.cleanTempFolder()
            if (syncManager.getActiveSyncCount() == 0) {
                keepAwakeService.release()
            }
        }
    }

    /**
     * Reports only whether cancel() was called; run() itself never reads this flag.
     */
    override fun isCancelled(): Boolean {
        return cancelled
    }

    private var cancelled = false

    /**
     * A null response, or any result other than CancelSync, means the sync continues. On cancel it
     * marks the log SyncCancelled with an explanatory errors text.
     */
    private fun isCancelledByAutomation(response: AutomationEventResult?): Boolean {
        if (response == AutomationEventResult.CancelSync) {
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "Automation signalled to cancel sync (${folderPair.name})",
            )
            syncLog.status = SyncStatus.SyncCancelled
            syncLog.errors = "Automation event cancelled sync"
        }
        return response == AutomationEventResult.CancelSync
    }

    private fun isLocalStorageOnly(): Boolean {
        return folderPair.leftAccount
            .accountType == CloudClientType.LocalStorage && folderPair.rightAccount
            .accountType == CloudClientType.LocalStorage
    }

    /**
     * Chooses whether to notify and what counts to show. The counts are derived from stored child
     * log rows, not from syncProgress.
     */
    private fun showSyncNotification() {
        // Count transferred and deleted files
        val logChildren = syncLogsRepo.getChildLogs(syncLog)
        val numberOfTransferredFiles =
            logChildren.count { it.logType == SyncLogType.TransferFile }
        val numberOfDeletedFiles =
            logChildren.count { it.logType == SyncLogType.DeletedFile }

        // Any one condition is enough. For example, with success notifications off, error
        // notifications off and change notifications on, a failed run whose log has three
        // TransferFile children still notifies.
        if ((folderPairSchedule.notificationOnSuccess && syncLog.status == SyncStatus.SyncOK) ||
            (folderPairSchedule.notificationOnError && syncLog.status != SyncStatus.SyncOK) ||
            (folderPairSchedule.notificationOnChanges &&
                (numberOfTransferredFiles > 0 || numberOfDeletedFiles > 0))
        ) {

            notificationHandler.showNotification(
                NotificationType.SyncFinished(
                    FolderPairIdentifier(FolderPairVersion.V2, folderPair.id),
                    folderPair.name,
                    DeepLinkGenerator.getLogsUrl(
                        FolderPairVersion.V2,
                        folderPair.id,
                        syncLog.id
                    ),
                    syncLog.id,
                    syncLog.status,
                    numberOfTransferredFiles,
                    numberOfDeletedFiles,
                ),
            )
        }
    }

    /**
     * Checks free space on the temp folder and on each local side that can receive writes. A local
     * left side is skipped when the direction is ToRightFolder, and a local right side is skipped
     * when it is ToLeftFolder.
     */
    private fun isNotEnoughSpace(leftClient: CloudClient?, rightClient: CloudClient?): Boolean {
        val leftPath =
            if (leftClient is LocalStorageClient && folderPair.syncDirection != SyncDirection.ToRightFolder) {
                folderPair.leftFolderId
            } else {
                null
            }
        val rightPath =
            if (rightClient is LocalStorageClient && folderPair.syncDirection != SyncDirection.ToLeftFolder) {
                folderPair.rightFolderId
            } else {
                null
            }
        // A null from the cache becomes -1, which means unknown and never fails the check.
        val leftSpace = if (leftPath != null) freeSpaceCache.getFreeSpaceInBytes(leftPath) ?: -1L else -1L
        val rightSpace = if (rightPath != null) freeSpaceCache.getFreeSpaceInBytes(rightPath) ?: -1L else -1L
        val tempFolderSpace = freeSpaceCache.getFreeSpaceInBytes(tempFolder.absolutePath) ?: -1L
        val minSpaceRequired = preferences.freeSpaceThreshold
        // && binds tighter than ||, so each location is tested as "known and below threshold". For
        // example, with a threshold of 100 and 50 bytes free in temp, the result is true.
        if (tempFolderSpace != -1L &&
            tempFolderSpace < minSpaceRequired ||
            leftSpace != -1L &&
            leftSpace < minSpaceRequired ||
            rightSpace != -1L &&
            rightSpace < minSpaceRequired
        ) {
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "Sync cancelled (${folderPair.name}) - not enough free space left on SD card..",
            )
            syncLog.status = SyncStatus.SyncFailedNotEnoughSpace
            return true
        }
        return false
    }

    /**
     * Write permission is checked before manage-files permission, so when both are missing the
     * reported status is the write-permission one.
     */
    private fun checkPermissions() {
        if (!permissionChecker.hasWritePermission()) {
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "WRITE_EXTERNAL_STORAGE permission not found. Cancelling...",
            )
            throw SyncFailedException(SyncStatus.SyncFailedMissingWritePermission)
        }

        if (!permissionChecker.hasManageFilesPermission()) {
            SyncLogger.debug(
                SyncLogTag.tag(this),
                "ExternalStorageManager permission not found. Cancelling...",
            )
            throw SyncFailedException(SyncStatus.SyncFailedMissingManageFilesPermission)
        }
    }

    /**
     * Writes the final log fields, then applies the sync results to a freshly reloaded folder
     * pair, so the other fields keep their stored values instead of this task's copy.
     */
    private fun saveFolderPairState(folderPair: FolderPair) {
        try {
            syncLog.endSyncTime = Date()
            // filesChecked is taken from the progress counter and truncated to Int.
            syncLog.filesChecked = syncProgress.totalFiles.progress.toInt()
            syncLogsRepo.updateSyncLog(syncLog)

            // Get newest version
            val freshFolderPair = folderPairRepo.refreshFolderPair(folderPair)

            freshFolderPair.isSyncing = false
            freshFolderPair.syncLastRun = syncProgress.created
            // The count grows by one for every run that reaches the finally block, whatever its
            // status.
            freshFolderPair.syncCount = freshFolderPair.syncCount + 1
            freshFolderPair.syncStatus = syncLog.status
            folderPairRepo.upsertFolderPair(freshFolderPair)
        } catch (e: Exception) {
            SyncLogger.error(
                SyncLogTag.tag(this),
                e,
                "Could not save folderPair state",
            )
        }
    }

    /**
     * May be called from another thread while run() is blocked in the analysis or the engine.
     */
    override fun cancel() {
        SyncLogger.debug(
            SyncLogTag.tag(this),
            "Cancel sync triggered (${folderPair.name})",
        )
        // This marks the task cancelled and signals the shared context. run() reacts when a
        // CancellationException reaches it and records SyncCancelled.
        cancelled = true
        syncContext.cancel()
    }

    /**
     * Polls the schedule check up to ten times, one second apart. If it never becomes Allowed, it
     * cancels through syncContext without setting the cancelled flag.
     */
    override fun waitForSyncAllowed() {
        val maxRetries = 10
        var retries = 0
        // retries is post-incremented: the first pass sees 0 < 10 and continues with retries at 1,
        // so the tenth pass has retries at 10. That makes at most ten checks and nine sleeps.
        while (retries++ < maxRetries) {
            val syncCheck = syncManager.checkScheduleAllowed(folderPairSchedule, false)
            if (syncCheck == SyncAllowCheck.Allowed) {
                break
            }
            // Reached on the tenth failed check; cancelling the shared context makes a running
            // analysis or engine throw CancellationException in run().
            if (retries == maxRetries) {
                SyncLogger.debug(
                    SyncLogTag.tag(this),
                    "Sync cancelled (${folderPair.name}). Reason: $syncCheck",
                )
                syncContext.cancel()
                break
            }
            Thread.sleep(1000)
        }
    }

    /**
     * Two tasks for the same folder pair are equal even if their schedules or other arguments
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as FileSyncTaskV2

        return folderPair == other.folderPair
    }

    /**
     * Matches equals by hashing only the folder pair.
     */
    override fun hashCode(): Int {
        return folderPair.hashCode()
    }
}
