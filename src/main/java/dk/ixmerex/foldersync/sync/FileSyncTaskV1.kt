/*
 * Runs one sync of a single folder pair and records how it ended. run() registers the task, builds
 * the cloud client, takes a keep-awake hold, then passes permission, network, allow, free-space
 * and account checks before handing the work to FileSyncEngineV1; each early return or caught
 * exception leaves a status on syncLog. The finally block saves the log and pair state, emits the
 * finished webhook, notifies, and releases the manager registration, lock, observer and keep-awake
 * hold in a fixed order. cancel(), isCancelled() and waitForSyncAllowed() act on syncJob, the same
 * object the engine receives, so a cancel from outside reaches the running engine.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.android.foldersync.lib.sync.FileSyncEngineV1
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.FolderPairRepo
import dk.ixmerex.foldersync.database.repo.SyncLogsRepo
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import dk.ixmerex.foldersync.database.repo.SyncedFileRepo
import dk.ixmerex.foldersync.deeplinks.DeepLinkGenerator
import dk.ixmerex.foldersync.domain.models.FolderPairIdentifier
import dk.ixmerex.foldersync.domain.models.FolderPairVersion
import dk.ixmerex.foldersync.domain.models.SyncAllowCheck
import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.domain.models.toSyncStatus
import dk.ixmerex.foldersync.enums.InstantSyncType
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.SyncType
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.foldersync.eventbus.AppEvent
import dk.ixmerex.foldersync.exceptions.LocalFolderNotFoundException
import dk.ixmerex.foldersync.exceptions.RemoteFolderNotFoundException
import dk.ixmerex.foldersync.exceptions.SyncFailedException
import dk.ixmerex.foldersync.services.AnalyticsTracker
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.NotificationType
import dk.ixmerex.foldersync.services.NetworkStateMonitor
import dk.ixmerex.foldersync.services.PermissionChecker
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.services.SyncLockManager
import dk.ixmerex.foldersync.store.LongStore
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.sync.observer.FileSyncProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import dk.ixmerex.kotlin.core.logging.SyncLogTag
import dk.ixmerex.kotlin.core.logging.SyncLogger

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.runBlocking

/**
 * Equality and hashing use only folderPair, so two tasks for the same pair are equal whatever
 * their flags. enabledWifi is a var because run() sets it when it had to wait for Wi-Fi, and its
 * final value is reported to the manager in the finally block.
 */
class FileSyncTaskV1(
    private val folderPair: FolderPair,
    private val analyticsTracker: AnalyticsTracker,
    private val preferenceManager: PreferenceManager,
    private val notificationHandler: NotificationHandler,
    private val syncManager: SyncManager,
    private val syncLogsRepo: SyncLogsRepo,
    private val syncedFileRepo: SyncedFileRepo,
    private val folderPairRepo: FolderPairRepo,
    private val accountPropertiesRepo: AccountRepo,
    private val syncRuleRepo: SyncRuleRepo,
    private val cloudClientFactory: CloudProviderManager,
    private val networkMonitor: NetworkStateMonitor,
    private val freeSpaceProvider: LongStore,
    private val syncCompletionNotifier: SyncCompletionNotifier,
    private val keepAwakeService: KeepAwakeService,
    private val syncLockManager: SyncLockManager,
    private val permissionChecker: PermissionChecker,
    private val appEventBus: EventBus,
    private val observerService: FileSyncObserverService,
    private val manualSync: Boolean,
    private val skipSyncConditions: Boolean,
    private var enabledWifi: Boolean,
    private val instantSyncTrigger: String?,
    private val instantSyncType: InstantSyncType
) : SyncTask {

    // State
    private val syncJob = ProviderOptions.create()
    /**
     * The progress starts with the pair name, or an empty string when the name is null, and a Date
     * that run() replaces with the real start time.
     */
    private val syncProgress =
        FileSyncProgress(folderPair.name ?: "", Date(), true)
    /**
     * This one log object is written to the repo when the sync starts and again at the end, and
     * the engine receives it as well, so counts and status set anywhere end up in the saved row.
     */
    private val syncLog = SyncLog.createForPair(folderPair)
    /**
     * Set only from whether a trigger string was given; nothing here reassigns it, and it decides
     * whether the trigger is passed on to the engine.
     */
    private var instantSync = instantSyncTrigger != null

    // Information exposed outside
    private val syncFolderPairInfo =
        SyncFolderPairInfo(
            folderPair.account?.accountType ?: CloudClientType.LocalStorage,
            instantSyncTrigger != null,
            folderPair.toFolderPairInfo()
        )

    /**
     * The info is built once in the constructor, so later edits to the folder pair are not
     * reflected in it.
     */
    override fun getSyncFolderPairInfo(): SyncFolderPairInfo = syncFolderPairInfo

    fun isInstantSync(): Boolean {
        return instantSync
    }

    /**
     * run() blocks its thread: repo calls, the Wi-Fi wait and the runBlocking event emissions all
     * complete before it moves on.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    override fun run() {
        // Register instance with manager
        syncManager.addSyncTask(this)

        // Update progress with startTime
        syncProgress.created = Date()

        // Update sync log with startTime
        syncLog.createdDate = Date()

        // Start observing progress
        observerService.startSync(syncProgress)

        // If not started from instant sync, reset status
        if (instantSyncTrigger == null) {
            // Reset instant sync state
            val refreshedFolderPair = folderPairRepo.refresh(folderPair)
            // The flag is cleared on a freshly reloaded copy rather than on folderPair, so fields
            // changed elsewhere since this task was built are not overwritten with stale values.
            refreshedFolderPair.instantSync = false
            folderPairRepo.updateFolderPair(refreshedFolderPair)
        }

        // Load account properties
        folderPair.account?.let {
            // The properties are attached to the account before createProvider is called with that
            // account below.
            val accountProperties =
                accountPropertiesRepo.getAccountPropertiesByAccountId(it.id)
            it.accountProperties = accountProperties.toMutableList()
        }

        // Get cloud client
        val cloudClient = cloudClientFactory.createProvider(folderPair.account)

        // Hold a wakelock while syncing (full wakelock if enabled)
        keepAwakeService.setKeepAwake(preferenceManager.useFullWakeLock)

        // Perform the actual sync stuff
        try {
            // The try starts here, so anything that throws in the setup above skips the finally
            // block, and its removeSyncTask, unlock and release calls along with it.
            SyncLogger.d(SyncLogTag.of(this), "Starting sync for folderPair '${folderPair.name}")
            // Create sync log
            syncLogsRepo.createSyncLog(syncLog)

            // Check storage permissions
            checkStoragePermissions()

            // Wait for wifi if enabled (and not local storage)
            if (folderPair.account?.accountType != CloudClientType.LocalStorage
                && folderPair.useWifi && !folderPair.use3G && !folderPair.use2G
            ) {
                // Reached only for non-local pairs set to Wi-Fi alone, with both 3G and 2G off. A
                // null account also passes the first test, because a null type is not
                // LocalStorage. When there is no connection, the manager is asked to wait, and
                // enabledWifi records this for the finally block.
                val wifiConnected = networkMonitor.isConnected()
                if (!wifiConnected) {
                    syncManager.waitForWifi(true, 10)
                    enabledWifi = true
                }
            }

            // Acquire sync lock
            syncLockManager.lock()

            // The flags are passed inverted. A manual sync with conditions skipped passes false
            // and false, while a scheduled sync that honours its conditions passes true and true.
            val syncAllowCheck = syncManager.checkSyncAllowed(
                folderPair,
                !manualSync,
                !skipSyncConditions,
                true
            )
            if (syncAllowCheck != SyncAllowCheck.Allowed) {
                SyncLogger.d(
                    SyncLogTag.of(this),
                    "Sync cancelled (${folderPair.name}) - not allowed: $syncAllowCheck"
                )
                // The return still runs the finally block, so the log is saved and the failure
                // notification fires with this mapped status.
                syncLog.status = syncAllowCheck.toSyncStatus()
                return
            } else {
                SyncLogger.d(
                    SyncLogTag.of(this),
                    "FolderPair is allowed to sync on current connection.."
                )
            }

            // Check free space
            val localPath = folderPair.sdFolder ?: ""
            // A null free-space value means the check cannot block the sync. With a free-space
            // value of 500 and a threshold of 1000, a ToSdCard or TwoWay pair stops here, while
            // any other sync type carries on.
            val freeSpace = freeSpaceProvider.getFreeSpaceInBytes(localPath)
            val freeSpaceThreshold = preferenceManager.freeSpaceThreshold
            val isWriteToSdCard =
                folderPair.syncType === SyncType.ToSdCard || folderPair.syncType === SyncType.TwoWay
            val freeSpaceTooLow = freeSpace != null && freeSpace < freeSpaceThreshold
            if (isWriteToSdCard && freeSpaceTooLow) {
                SyncLogger.d(
                    SyncLogTag.of(this),
                    "Sync cancelled (${folderPair.name}) - not enough free space left on SD card.."
                )
                syncLog.status = SyncStatus.SyncFailedNotEnoughSpace
                return
            }
            // The account check comes after the Wi-Fi wait and the allow check, so a pair without
            // an account may already have waited before failing here.
            if (folderPair.account == null) {
                SyncLogger.d(
                    SyncLogTag.of(this),
                    "Sync cancelled (${folderPair.name})" + " - no account configured for FolderPair.."
                )
                syncLog.status = SyncStatus.SyncFailedNoAccountConfigured
                return
            }

            // runBlocking holds this thread until the started webhook event has been emitted.
            runBlocking {
                // Webhook for sync started
                appEventBus.emit(
                    AppEvent.CallWebhookSyncStatus(
                        folderPair.toFolderPairInfo(),
                        SyncStatus.SyncStarted
                    )
                )
            }

            // The engine gets two clients: one created with no account and the one for this folder
            // pair's account. It also gets the same syncJob that cancel() cancels.
            val fileSyncEngine = FileSyncEngineV1(
                syncManager,
                observerService,
                syncProgress,
                syncedFileRepo,
                syncRuleRepo,
                preferenceManager,
                syncCompletionNotifier,
                folderPair,
                syncJob,
                cloudClientFactory.createProvider(null),
                cloudClient,
                syncLog,
                if (isInstantSync()) instantSyncTrigger else null,
                instantSyncType
            )

            // The engine runs on this thread, and any exception it throws falls to the catch
            // clauses below.
            fileSyncEngine.start()
        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException is also the type behind coroutine
            // cancellation in kotlinx, so coroutine cancellations end up in this clause too.
            SyncLogger.d(SyncLogTag.of(this), "Sync cancelled..")
            syncLog.status = SyncStatus.SyncCancelled
        } catch (e: SyncFailedException) {
            // The exception carries its own status, for example the missing-permission statuses
            // thrown by checkStoragePermissions.
            SyncLogger.e(SyncLogTag.of(this), "Sync failed = reason: ${e.syncStatus}")
            syncLog.status = e.syncStatus
        } catch (e: ProviderException) {
            SyncLogger.e(
                SyncLogTag.of(this),
                "Error syncing folderPair: ${e.message}, ${e.details}"
            )
            // Kotlin string templates write a null message or null details as the text "null".
            syncLog.message = "${e.message}, ${e.details}"
            syncLog.status = SyncStatus.SyncFailed
        } catch (e: LocalFolderNotFoundException) {
            SyncLogger.e(
                SyncLogTag.of(this),
                "Error syncing folderPair, local folder not found: '${e.folderName}'"
            )
            // The folder name is stored as a typed log entry rather than in syncLog.message.
            syncManager.addSyncLogMessage(
                syncLog,
                SyncLogType.LocalFolderNotFound,
                e.folderName
            )
            syncLog.status = SyncStatus.SyncFailed
        } catch (e: RemoteFolderNotFoundException) {
            SyncLogger.e(
                SyncLogTag.of(this),
                "Error syncing folderPair, remote folder not found: '${e.folderName}'"
            )
            syncManager.addSyncLogMessage(
                syncLog,
                SyncLogType.RemoteFolderNotFound,
                e.folderName
            )
            syncLog.status = SyncStatus.SyncFailed
        } catch (e: Exception) {
            // This general catch has to stay after the specific ones. A null e.message leaves the
            // log message null.
            SyncLogger.e(SyncLogTag.of(this), e, "Error syncing folderPair: ${e.message}")
            syncLog.message = e.message
            syncLog.status = SyncStatus.SyncFailed
        } finally {
            // The finally block also runs after the early returns above, so every status set
            // before a return is saved here.
            SyncLogger.d(SyncLogTag.of(this), "Saving folderPair state, status: ${syncLog.status}")
            // endSyncTime is set inside saveSyncState, before the webhook and notification read
            // the log.
            saveSyncState(folderPair, syncLog)
            analyticsTracker.trackEvent(
                "folderpair_synced",
                mapOf(
                    "folderpair_type" to "V1",
                    "folderpair_sync_status" to syncLog.status.toString()
                )
            )
            // The finished event carries the final status and the checked, synced and deleted
            // counts taken from the log.
            runBlocking {
                // Call sync call webhook
                appEventBus.emit(
                    AppEvent.CallWebhookSyncFinished(
                        folderPair.toFolderPairInfo(), syncLog.status,
                        syncLog.filesChecked, syncLog.filesSynced, syncLog.filesDeleted
                    )
                )
            }

            // Sync completion
            if (syncLog.status == SyncStatus.SyncOK) {
                // Only SyncOK counts as success here. Cancellation, allow-check refusals and every
                // failure go to notifyFailure.
                syncCompletionNotifier.notifySuccess()
            } else {
                syncCompletionNotifier.notifyFailure()
            }

            // Show notification
            showSyncNotification()

            // Unregister instance from manager
            syncManager.removeSyncTask(this)

            // Release lock
            syncLockManager.unlock()

            // Stop observing progress
            observerService.finishSync(syncProgress)

            // Tell the manager whether this sync turned Wi-Fi on.
            syncManager.updateWifiRequest(enabledWifi)

            // Clean the temp folder
            freeSpaceProvider.cleanTempFolder()

            // If we're the last running folderpair, release the wakelock.
            if (syncManager.getActiveSyncCount() == 0) {
                // removeSyncTask runs earlier in this block, before the active count is read here.
                keepAwakeService.release()
            }
        }
    }

    private fun showSyncNotification() {
        // Any status other than SyncOK counts as a failure here, cancellation included. Deleted
        // files also count as changes for notifyOnChanges.
        if ((folderPair.notifyOnSuccess && syncLog.status == SyncStatus.SyncOK)
            || (folderPair.notifyOnError && syncLog.status != SyncStatus.SyncOK)
            || folderPair.notifyOnChanges && (syncLog.filesSynced > 0 || syncLog.filesDeleted > 0)
        ) {
            // The notification is tagged as V1, and its deep link opens this run's log by
            // syncLog.id. With only notifyOnChanges set, 0 files synced and 3 deleted, the
            // notification is still shown.
            val folderPairIdentifier =
                FolderPairIdentifier(FolderPairVersion.V1, folderPair.id)

            notificationHandler.showNotification(
                NotificationType.SyncFinished(
                    folderPairIdentifier,
                    folderPair.name ?: "",
                    DeepLinkGenerator.getLogsUrl(
                        FolderPairVersion.V1,
                        folderPair.id,
                        syncLog.id
                    ),
                    syncLog.id,
                    syncLog.status,
                    syncLog.filesSynced,
                    syncLog.filesDeleted
                )
            )
        }
    }

    /**
     * Write permission is checked first, so when both permissions are missing the saved status
     * reports the write permission. Both checks throw, and run() catches the exception as a
     * SyncFailedException.
     */
    private fun checkStoragePermissions() {
        if (!permissionChecker.hasWritePermission()) {
            SyncLogger.d(
                SyncLogTag.of(this),
                "WRITE_EXTERNAL_STORAGE permission not found. Cancelling..."
            )
            throw SyncFailedException(SyncStatus.SyncFailedMissingWritePermission)
        }
        if (!permissionChecker.hasManageFilesPermission()) {
            SyncLogger.d(
                SyncLogTag.of(this),
                "ExternalStorageManager permission not found. Cancelling..."
            )
            throw SyncFailedException(SyncStatus.SyncFailedMissingManageFilesPermission)
        }
    }

    /**
     * Every exception here is caught and logged so the rest of the finally block in run() still
     * runs. flushLog is called before the log row is updated.
     */
    private fun saveSyncState(folderPair: FolderPair, syncLog: SyncLog) {
        try {
            syncLog.endSyncTime = Date()
            syncManager.flushLog(syncLog)
            syncLogsRepo.updateSyncLog(syncLog)

            // The pair is reloaded and only its sync state is set on it before writing it back:
            // the status, the start of this run, and no pending changes left, which the scheduler
            // reads.
            val refreshedFolderPair = folderPairRepo.refresh(folderPair)
            refreshedFolderPair.currentStatus = syncLog.status
            refreshedFolderPair.lastRun = syncLog.createdDate
            refreshedFolderPair.hasPendingChanges = false
            folderPairRepo.updateFolderPair(refreshedFolderPair)
        } catch (e: Exception) {
            SyncLogger.e(SyncLogTag.of(this), e, "Could not save folderPair state")
        }
    }

    /**
     * Only syncJob is marked here, and run() continues until the engine or a later step acts on
     * it.
     */
    override fun cancel() {
        SyncLogger.d(SyncLogTag.of(this), "Cancel sync triggered (${folderPair.name})")
        syncJob.cancel()
    }

    override fun isCancelled(): Boolean {
        return syncJob.isCancelled()
    }

    /**
     * A manual sync with conditions skipped returns at once. Otherwise the check runs up to 10
     * times, one second apart; if it is allowed on the third try, the method returns after 2
     * seconds of sleep. The last argument here is false, while run() passes true.
     */
    override fun waitForSyncAllowed() {
        if (manualSync && skipSyncConditions) {
            return
        }
        // Give a grace period for conditions to be met, then cancel
        var retryCount = 0
        do {
            retryCount++
            val isAllowed = syncManager.checkSyncAllowed(
                folderPair,
                !this.manualSync,
                !this.skipSyncConditions,
                false
            )
            if (isAllowed == SyncAllowCheck.Allowed) {
                return
            }
            // The tenth refusal cancels syncJob without sleeping, so the longest wait is about
            // nine seconds; the method itself throws nothing.
            if (retryCount == 10) {
                SyncLogger.d(
                    SyncLogTag.of(this),
                    "Sync will be cancelled (${folderPair.name})." +
                            " Reason: $isAllowed"
                )
                syncJob.cancel()
                return
            }
            Thread.sleep(1000)
        } while (true)
    }

    /**
     * The javaClass comparison makes an instance of a subclass unequal to this class, and the
     * result agrees with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FileSyncTaskV1
        return folderPair == other.folderPair
    }

    override fun hashCode(): Int {
        return folderPair.hashCode()
    }
}
