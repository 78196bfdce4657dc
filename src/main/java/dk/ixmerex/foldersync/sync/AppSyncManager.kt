/*
 * Coordinates folder pair syncing for V1 and V2 folder pairs. It decides when each pair may sync,
 * hands sync tasks to one executor and tracks which tasks are running. Alarm callbacks enter
 * through onSyncTrigger, which either starts a V1 sync check on a new thread or starts one V2
 * schedule, while forceSync walks every pair of both kinds. Both passes hold a shared companion
 * lock and a wake lock, and each pair must pass checkSyncAllowed or checkScheduleAllowed before a
 * task is queued. Running tasks register through addSyncTask and removeSyncTask, which update the
 * published SyncState and re-arm alarms, and initialize purges logs, arms alarms and starts the
 * network, battery and app event listeners.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.SyncLogChild
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.database.repo.FolderPairRepo
import dk.ixmerex.foldersync.database.repo.SyncLogsRepo
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import dk.ixmerex.foldersync.database.repo.SyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
import dk.ixmerex.foldersync.domain.models.FolderPairInfo
import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import dk.ixmerex.foldersync.domain.models.SyncAllowCheck
import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.enums.ChargingState
import dk.ixmerex.foldersync.enums.InstantSyncType
import dk.ixmerex.foldersync.enums.NetworkState
import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.retryAllowed
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.foldersync.extensions.ArrayUtil
import dk.ixmerex.foldersync.extensions.findNextSchedule
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.foldersync.extensions.getNextRunTime
import dk.ixmerex.foldersync.services.AnalyticsTracker
import dk.ixmerex.foldersync.services.BatteryInfoProvider
import dk.ixmerex.foldersync.services.CloudProviderManager
import dk.ixmerex.foldersync.services.KeepAwakeService
import dk.ixmerex.foldersync.services.NetworkStateMonitor
import dk.ixmerex.foldersync.services.NotificationHandler
import dk.ixmerex.foldersync.services.PermissionChecker
import dk.ixmerex.foldersync.services.ScheduledJobsManager
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.services.SyncLockManager
import dk.ixmerex.foldersync.store.LongStore
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.tasks.MyThreadPoolExecutor
import dk.ixmerex.kotlin.core.logging.SyncLogTag
import dk.ixmerex.kotlin.core.logging.SyncLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onSubscription
import org.joda.time.DateTime
import java.io.File
import java.text.Collator
import java.util.Calendar
import java.util.Date
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Builds FileSyncTaskV1 and FileSyncTaskV2 instances itself and passes itself to each one, which
 * is why it takes every repository and service those tasks need.
 */
class AppSyncManager(
    private val accountRepo: AccountRepo,
    private val folderPairRepo: FolderPairRepo,
    private val syncRuleRepo: SyncRuleRepo,
    private val syncLogRepo: SyncLogsRepo,
    private val syncedFileRepo: SyncedFileRepo,
    internal val folderPairV2Repo: FolderPairV2Repo,
    private val folderPairSyncedFileRepo: FolderPairSyncedFileRepo,
    private val syncLogsRepoV2: dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo,
    private val automationManager: AutomationStore,
    private val analyticsTracker: AnalyticsTracker,
    private val notificationHandler: NotificationHandler,
    private val batteryMonitor: BatteryInfoProvider,
    private val networkMonitor: NetworkStateMonitor,
    private val preferences: PreferenceManager,
    private val cloudClientFactory: CloudProviderManager,
    private val syncCompletionNotifier: SyncCompletionNotifier,
    private val keepAwakeService: KeepAwakeService,
    private val scheduledJobsManager: ScheduledJobsManager,
    private val syncLockManager: SyncLockManager,
    private val permissionChecker: PermissionChecker,
    private val freeSpaceCache: LongStore,
    private val fileSyncObserverService: FileSyncObserverService,
    private val eventBus: EventBus,
) : SyncManager {

    /**
     * Keeps the pass logic in static functions that take the manager, so the lock below is one
     * monitor shared by every AppSyncManager instance in the process.
     */
    companion object {
        /**
         * Monitor taken by runForcedSync, runSyncCheck and queueSync. JVM monitors are reentrant,
         * so queueSync can take it again while a pass already holds it. A forced sync and a sync
         * check never run their loops at the same time.
         */
        private val lock = Object()

        /**
         * Queue sync of all V1 and V2 folderPairs, holding a wake lock while checking them
         */
        private fun runForcedSync(manager: AppSyncManager, ignoreConstraints: Boolean, forceSync: Boolean) {
            // The whole pass, including the closing sleep, runs under the shared lock. A second
            // forced sync or a sync check started in the meantime blocks until this one releases
            // it.
            synchronized(lock) {
                // Per-pass flags. enabledWifi permits at most one attempt to switch Wi-Fi on, and
                // waitedForWifi at most one passive wait, so a pass over many Wi-Fi pairs spends
                // about 30 seconds on each at most.
                var syncQueued = false
                var waitedForWifi = false
                var enabledWifi = false
                SyncLogger.info(SyncLogTag.of(manager), "SyncAll started")
                val wakeLock = manager.keepAwakeService.acquireWakeLock("SyncAll")
                try {
                    // V1 and V2 pairs are merged into one list of FolderPairInfo, so both kinds
                    // share the queued, in-progress and ordering logic below.
                    val folderPairInfos = manager.folderPairRepo.getFolderPairs().map { it.toFolderPairInfo() } +
                        manager.folderPairV2Repo.getFolderPairs().map { it.toFolderPairInfo() }
                    // Pairs are processed by ascending version, then by name. Names are compared
                    // with the default locale's Collator rather than by raw character codes.
                    val comparator = compareBy<FolderPairInfo> { it.version }
                        .thenBy(Collator.getInstance()) { it.name }
                    for (info in folderPairInfos.sortedWith(comparator)) {
                        // Each pair has its own try, so an exception while checking one pair is
                        // logged and the loop moves on to the next.
                        try {
                            SyncLogger.info(SyncLogTag.of(manager), "Checking folderpair: ${info.name}")
                            // A pair already waiting in the executor queue or already running is
                            // skipped, so a forced sync never creates a second task for it.
                            if (manager.isSyncQueued(info)) {
                                SyncLogger.info(SyncLogTag.of(manager), "Ignored because task is already in queue")
                                continue
                            }
                            if (manager.isSyncInProgress(info)) {
                                SyncLogger.info(SyncLogTag.of(manager), "Ignored because task is already in progress")
                                continue
                            }
                            when (info) {
                                is FolderPairInfo.V1 -> {
                                    val folderPair = info.folderPair
                                    if (folderPair.excludeSyncAll) {
                                        SyncLogger.info(SyncLogTag.of(manager), "Ignored because sync is excluded")
                                        continue
                                    }
                                    // wifiEnabled records that this pair caused Wi-Fi to be
                                    // switched on. It is used to allow Wi-Fi off again if the pair
                                    // then fails its check, and it is passed on to queueSync.
                                    var wifiEnabled = false
                                    // Switching Wi-Fi on is tried only when nothing is connected.
                                    // The else branch runs only when constraints are ignored, and
                                    // it just waits up to 30 seconds for a Wi-Fi link to come up.
                                    if (!enabledWifi && folderPair.useWifi && folderPair.turnOnWifi
                                        && !manager.networkMonitor.isConnected()
                                    ) {
                                        SyncLogger.info(SyncLogTag.of(manager), "Attempting to enable Wifi...")
                                        enabledWifi = true
                                        manager.waitForWifi(true, 30)
                                        wifiEnabled = true
                                    } else if (ignoreConstraints && !waitedForWifi && folderPair.useWifi
                                        && manager.networkState.networkState != NetworkState.CONNECTED_WIFI
                                    ) {
                                        SyncLogger.info(SyncLogTag.of(manager), "Wait for Wifi to connect...")
                                        waitedForWifi = true
                                        manager.waitForWifi(false, 30)
                                    }
                                    // A forced pass never checks charging. It checks the network
                                    // only when forceSync is false, and it passes waitOnConnect
                                    // false so the pass does not block here.
                                    if (manager.checkSyncAllowed(folderPair, false, !forceSync, false)
                                        != SyncAllowCheck.Allowed
                                    ) {
                                        if (wifiEnabled) {
                                            manager.networkMonitor.setNetworkAllowed(false)
                                        }
                                        SyncLogger.info(
                                            SyncLogTag.of(manager),
                                            "Ignored because sync is not allowed at current time..."
                                        )
                                        continue
                                    }
                                    // queueSync repeats the queued and in-progress check under the
                                    // lock and returns false for a duplicate. syncQueued therefore
                                    // turns true only when a task actually went to the executor.
                                    if (manager.queueSync(folderPair, true, forceSync, wifiEnabled)) {
                                        syncQueued = true
                                    }
                                }
                                is FolderPairInfo.V2 -> {
                                    val folderPair = info.folderPair
                                    if (folderPair.isExcludedFromSyncAll) {
                                        SyncLogger.info(SyncLogTag.of(manager), "Ignored because sync is excluded")
                                        continue
                                    }
                                    // Uses the pair's default schedule when it has an id and the
                                    // schedule loads. Otherwise a default schedule is built from
                                    // the pair.
                                    val schedule = folderPair.syncDefaultScheduleId?.let {
                                        manager.folderPairV2Repo.getSchedule(it)
                                    } ?: createDefaultSchedule(folderPair)
                                    // With forceSync the schedule is loosened before anything
                                    // reads it: any connection counts, charging is not required
                                    // and roaming is allowed. Without forceSync the stored values
                                    // stay unchanged.
                                    schedule.useAnyConnection = forceSync || schedule.useAnyConnection
                                    schedule.requireCharging = if (forceSync) false else schedule.requireCharging
                                    schedule.allowRoaming = if (forceSync) true else schedule.allowRoaming
                                    // The same single wait as in the V1 branch, here for schedules
                                    // that accept Wi-Fi or any connection.
                                    if (ignoreConstraints && !waitedForWifi
                                        && (schedule.useWifiConnection || schedule.useAnyConnection)
                                        && manager.networkState.networkState != NetworkState.CONNECTED_WIFI
                                    ) {
                                        SyncLogger.info(SyncLogTag.of(manager), "Wait for Wifi to connect...")
                                        waitedForWifi = true
                                        manager.waitForWifi(false, 30)
                                    }
                                    // Only unforced passes apply the schedule's rules, and they do
                                    // so without waiting for a connection.
                                    if (!forceSync && manager.checkScheduleAllowed(schedule, false)
                                        != SyncAllowCheck.Allowed
                                    ) {
                                        SyncLogger.info(
                                            SyncLogTag.of(manager),
                                            "Ignored because sync is not allowed at current time..."
                                        )
                                        continue
                                    }
                                    // V2 tasks go straight to the executor with the possibly
                                    // loosened schedule. startSyncTask does no duplicate check of
                                    // its own; that check was made at the top of the loop.
                                    manager.startSyncTask(folderPair, null, schedule)
                                    syncQueued = true
                                }
                            }
                        } catch (ex: Exception) {
                            SyncLogger.error(
                                SyncLogTag.of(manager),
                                ex,
                                "Error when checking folderpair: ${info.name}"
                            )
                        }
                    }
                } catch (ex: Exception) {
                    SyncLogger.error(SyncLogTag.of(manager), ex, "Error when executing ForcedSync")
                } finally {
                    // When anything was queued, the wake lock is held three more seconds before it
                    // is released. An interrupt only ends the sleep early.
                    if (syncQueued) {
                        try {
                            Thread.sleep(3000)
                        } catch (e: InterruptedException) {
                        }
                    }
                    SyncLogger.info(SyncLogTag.of(manager), "ForcedSync ended")
                    // Released in finally, so the wake lock taken for this pass is given back even
                    // when listing the pairs throws.
                    wakeLock.release("SyncAll")
                }
            }
        }

        /**
         * Check all V1 folderPairs and queue those that are due to sync
         */
        private fun runSyncCheck(manager: AppSyncManager) {
            // Runs under the same lock as the forced sync but checks only V1 pairs. V2 pairs get
            // their own alarms from scheduleFolderPair.
            synchronized(lock) {
                var syncQueued = false
                var waitedForWifi = false
                var enabledWifi = false
                val wakeLock = manager.keepAwakeService.acquireWakeLock("SyncCheck")
                try {
                    // Returning inside try still runs the finally block. Even with sync disabled,
                    // the V1 alarm is reset and the wake lock is released.
                    if (manager.preferences.syncDisabled) {
                        return
                    }
                    SyncLogger.info(SyncLogTag.of(manager), "Sync check started")
                    for (folderPair in manager.folderPairRepo.getFolderPairs()) {
                        try {
                            if (manager.isSyncQueued(folderPair.toFolderPairInfo())) {
                                SyncLogger.info(
                                    SyncLogTag.of(manager),
                                    "${folderPair.name}: Ignored because folderPair is already in queue"
                                )
                                continue
                            }
                            if (manager.isSyncInProgress(folderPair.toFolderPairInfo())) {
                                SyncLogger.info(
                                    SyncLogTag.of(manager),
                                    "${folderPair.name}: Ignored because folderPair sync is already in progress"
                                )
                                continue
                            }
                            // Inactive pairs are skipped without being marked for retry.
                            if (!folderPair.active) {
                                SyncLogger.info(
                                    SyncLogTag.of(manager),
                                    "${folderPair.name}: Ignored because folderPair is not active"
                                )
                                continue
                            }
                            // A pair with pending changes, or with retry enabled and a last status
                            // that allows retry, skips the interval and time-of-day checks. It
                            // goes straight to the allow checks.
                            val retryPending = folderPair.retrySyncOnFail
                                && folderPair.currentStatus?.retryAllowed() == true
                            if (folderPair.hasPendingChanges || retryPending) {
                                if (folderPair.hasPendingChanges) {
                                    SyncLogger.info(
                                        SyncLogTag.of(manager),
                                        "${folderPair.name}: FolderPair has pending changes either because of instant sync changes or retry.."
                                    )
                                } else {
                                    SyncLogger.info(
                                        SyncLogTag.of(manager),
                                        "${folderPair.name}: FolderPair should be retried because is has failed previously and retry is enabled.."
                                    )
                                }
                            } else {
                                val lastRun = folderPair.lastRun
                                // Seconds since last run when known, otherwise the current time in millis
                                var secondsSinceLastRun = System.currentTimeMillis()
                                if (lastRun != null) {
                                    // Example: a last run 90 seconds ago gives 90000 ms / 1000 =
                                    // 90. With no last run the value stays at the current epoch
                                    // millis, which is larger than any interval below, so the pair
                                    // counts as due.
                                    secondsSinceLastRun = (secondsSinceLastRun - lastRun.time) / 1000
                                }
                                // Advanced intervals are gated on weekday and hour flags. Every
                                // other interval only needs enough time since the last run, less a
                                // one-minute margin; for a 60-minute interval the pair is due once
                                // 3540 seconds have passed.
                                if (folderPair.syncInterval == SyncInterval.Advanced) {
                                    // First 7 entries are weekdays starting Monday, followed by 24 hours
                                    val allowedTimes = ArrayUtil.toBooleanArray(folderPair.advancedSyncDefinition ?: ByteArray(6))
                                    val calendar = Calendar.getInstance()
                                    val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                                    var dayIndex = dayOfWeek
                                    val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
                                    // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7.
                                    // Subtracting 2 maps Monday to 0 and Saturday to 5, and
                                    // Sunday's -1 is wrapped to 6, which matches the Monday-first
                                    // layout of the flags.
                                    dayIndex -= 2
                                    if (dayIndex < 0) {
                                        dayIndex = 6
                                    }
                                    if (!allowedTimes[dayIndex]) {
                                        SyncLogger.info(
                                            SyncLogTag.of(manager),
                                            "${folderPair.name}: Ignored because sync should not run this day"
                                        )
                                        continue
                                    }
                                    // Hours occupy indexes 7 to 30: hour 0 reads index 7 and hour
                                    // 23 reads index 30.
                                    if (!allowedTimes[hourOfDay + 7]) {
                                        SyncLogger.info(
                                            SyncLogTag.of(manager),
                                            "${folderPair.name}: Ignored because sync should not run this hour"
                                        )
                                        continue
                                    }
                                    // Within an allowed hour the pair runs once. A last run less
                                    // than an hour ago on the same weekday and hour means this
                                    // slot is used; for example, a run at 14:05 blocks a check at
                                    // 14:50 but not one at 15:01.
                                    if (lastRun != null && secondsSinceLastRun < 3600L) {
                                        calendar.time = lastRun
                                        if (calendar.get(Calendar.DAY_OF_WEEK) == dayOfWeek
                                            && calendar.get(Calendar.HOUR_OF_DAY) == hourOfDay
                                        ) {
                                            SyncLogger.info(
                                                SyncLogTag.of(manager),
                                                "${folderPair.name}: Ignored because sync has already run this hour"
                                            )
                                            continue
                                        }
                                    }
                                } else if (secondsSinceLastRun
                                    < SyncInterval.getSyncIntervalInMinutes(folderPair.syncInterval) * 60 - 60
                                ) {
                                    SyncLogger.info(
                                        SyncLogTag.of(manager),
                                        "${folderPair.name}: Ignored sync because not enough time has gone since last sync..."
                                    )
                                    continue
                                }
                            }
                            // The first check covers charging only, with the network flag false. A
                            // refusal marks the pair for retry, so the next pass treats it as
                            // having pending changes and skips the interval wait.
                            val allowCheck = manager.checkSyncAllowed(folderPair, true, false, false)
                            if (allowCheck != SyncAllowCheck.Allowed) {
                                manager.markForRetry(folderPair)
                                SyncLogger.info(
                                    SyncLogTag.of(manager),
                                    "${folderPair.name}: Ignored because sync is not allowed: $allowCheck"
                                )
                                continue
                            }
                            var wifiEnabled = false
                            // Wi-Fi handling applies to pairs whose account is not local storage,
                            // and a null account also passes this test. Switching Wi-Fi on happens
                            // at most once per pass, and the passive wait of up to 30 seconds also
                            // happens at most once.
                            if (folderPair.account?.accountType != CloudClientType.LocalStorage
                                && !enabledWifi && folderPair.useWifi && folderPair.turnOnWifi
                                && !manager.networkMonitor.isConnected()
                            ) {
                                SyncLogger.info(SyncLogTag.of(manager), "Attempting to enable Wifi...")
                                enabledWifi = true
                                manager.waitForWifi(true, 30)
                                wifiEnabled = true
                            } else if (folderPair.account?.accountType != CloudClientType.LocalStorage
                                && !waitedForWifi && folderPair.useWifi
                                && manager.networkState.networkState != NetworkState.CONNECTED_WIFI
                            ) {
                                SyncLogger.info(SyncLogTag.of(manager), "Wait for Wifi to connect...")
                                waitedForWifi = true
                                manager.waitForWifi(false, 30)
                            }
                            // The second check adds the network rules now that Wi-Fi has had a
                            // chance to connect. If this pass switched Wi-Fi on for the pair and
                            // the pair is still refused, Wi-Fi is allowed off again.
                            val networkAllowCheck = manager.checkSyncAllowed(folderPair, true, true, false)
                            if (networkAllowCheck != SyncAllowCheck.Allowed) {
                                if (wifiEnabled) {
                                    manager.networkMonitor.setNetworkAllowed(false)
                                }
                                manager.markForRetry(folderPair)
                                SyncLogger.info(
                                    SyncLogTag.of(manager),
                                    "${folderPair.name}: Ignored because sync is not allowed: $networkAllowCheck"
                                )
                                continue
                            }
                            if (manager.queueSync(folderPair, false, false, wifiEnabled)) {
                                syncQueued = true
                                SyncLogger.info(SyncLogTag.of(manager), "${folderPair.name}: Added to sync queue..")
                            }
                        } catch (ex: Exception) {
                            // A failure while checking marks the pair for retry, so the next check
                            // picks it up again.
                            manager.markForRetry(folderPair)
                            SyncLogger.error(
                                SyncLogTag.of(manager),
                                ex,
                                "${folderPair.name}: Error when checking folderPair"
                            )
                        }
                    }
                } catch (ex: Exception) {
                    SyncLogger.error(SyncLogTag.of(manager), ex, "Error when executing sync check")
                } finally {
                    // The V1 alarm is re-armed after every check, including an early return or a
                    // caught error. The next check is scheduled from the pairs' current state.
                    manager.setupScheduledSyncV1()
                    if (syncQueued) {
                        try {
                            // Holds the wake lock one more second when tasks were queued.
                            Thread.sleep(1000)
                        } catch (e: InterruptedException) {
                        }
                    }
                    SyncLogger.info(SyncLogTag.of(manager), "Sync check ended")
                    wakeLock.release("SyncCheck")
                }
            }
        }
    }

    /**
     * Queue handed to the executor. Waiting tasks sit here, and isSyncQueued, hasPendingTask,
     * cancelSync, getTaskCount and getActiveTasks inspect it.
     */
    private val taskQueue: BlockingQueue<Runnable> = LinkedBlockingQueue()
    /**
     * Every V1 and V2 task is submitted to this one executor, which is built on the shared
     * taskQueue.
     */
    private var executor: MyThreadPoolExecutor =
        MyThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, taskQueue)
    /**
     * Holds tasks from addSyncTask until removeSyncTask; most access synchronizes on the list
     * itself.
     */
    private val activeTasks: MutableList<SyncTask> = mutableListOf()
    /**
     * Set when updateWifiRequest receives true. Cleared when Wi-Fi is allowed off with an empty
     * queue.
     */
    private var wifiRequested: Boolean = false
    /**
     * SupervisorJob keeps a failure in one collector launched in scope from cancelling the others.
     * All of them run on the IO dispatcher.
     */
    private val coroutineContext = Dispatchers.IO + SupervisorJob()
    private val scope = CoroutineScope(coroutineContext)

    /**
     * Written only in addSyncTask and removeSyncTask. state is the read-only view returned by
     * getSyncState.
     */
    private val mutableState = MutableStateFlow(SyncState())
    private val state: StateFlow<SyncState> = mutableState

    /**
     * State flow exposing the current sync state
     * */
    override fun getSyncState(): StateFlow<SyncState> = state

    /**
     * Current network state
     * */
    override val networkState: NetworkStateInfo
        get() = networkMonitor.getNetworkState().value

    /**
     * Number of sync tasks currently registered as running
     */
    override fun getActiveSyncCount(): Int = synchronized(activeTasks) { activeTasks.size }


    /**
     * Cached by updateNextSyncTime. getScheduleInfo reads nextSyncTime back for V1 pairs with
     * pending changes or a failed retry.
     */
    private var nextSyncTime: DateTime? = null
    private var scheduleInfo: SyncScheduleInfo? = null

    /**
     * One Runnable is reused for each thread that checkSync starts. The shared lock makes those
     * threads run their checks one after another.
     */
    private val checkRunnable = Runnable { runSyncCheck(this) }

    /**
     * Each handler receives this manager, and initialize feeds them network states, battery info
     * and app events.
     */
    private val eventHandler = AppSyncEventHandler(this)
    private val networkStateHandler = AppSyncNetworkStateHandler(this)
    private val batteryHandler = AppSyncBatteryHandler(this)

    /**
     * Initialize sync manager: purging old logs, setting up V1 and V2 alarms and observing network,
     * battery and app event changes
     * */
    fun initialize() {
        // Logs are purged first, then the V1 alarm and every V2 alarm are armed. Both setups
        // already update the next sync time, and it is computed once more across both kinds before
        // the listeners start.
        purgeOldLogs()
        setupScheduledSyncV1()
        setupScheduledSyncV2()
        updateNextSyncTime()
        scope.launch {
            // debounce collapses bursts of updates within 500 ms and distinctUntilChanged drops
            // repeats, so each real change (and the first state) reaches its handler once: a
            // network state runs a sync check, then running tasks re-check their allow status.
            networkMonitor.getNetworkState().debounce(500).distinctUntilChanged().collectLatest {
                networkStateHandler.invokeWithNetworkState(it)
            }
        }
        // Battery changes get the same 500 ms debounce and duplicate filtering before they reach
        // the battery handler.
        scope.launch {
            batteryMonitor.getBatteryInfo().debounce(500).distinctUntilChanged().collectLatest {
                batteryHandler.invokeWithBatteryInfo(it)
            }
        }
        // The bus keeps no event for a later listener, so initialize() returns once this one
        // listens: an event emitted right after it, such as an AppStarted action's, reaches it.
        val listening = CompletableDeferred<Unit>()
        scope.launch {
            // App events (start, cancel, scheduling) are handed to the event handler.
            eventBus.events.onSubscription { listening.complete(Unit) }.collectLatest {
                eventHandler.invokeWithAppEvent(it)
            }
        }
        // Blocks the calling thread until onSubscription fires. Completion comes from subscribing
        // rather than from an event, so a quiet bus does not keep it waiting.
        runBlocking { listening.await() }
    }

    /**
     * Start sync task for V2 folderpair triggered from scheduled job
     * */
    fun startScheduledSync(folderPairId: Int, scheduleId: Int) {
        // With sync disabled the trigger is dropped and nothing is re-armed.
        if (preferences.syncDisabled) {
            return
        }
        try {
            val folderPair = folderPairV2Repo.getFolderPair(folderPairId)
            // An unknown folder pair id ends without a log entry. A missing schedule, or one that
            // belongs to another pair, is logged and ignored, so a schedule id never starts a pair
            // it does not belong to.
            folderPair?.let {
                val schedule = folderPairV2Repo.getSchedule(scheduleId)
                if (schedule != null && schedule.folderPair.id == folderPairId) {
                    SyncLogger.info(
                        SyncLogTag.of(this),
                        "Starting sync for folderPair with id = $folderPairId and schedule $scheduleId"
                    )
                    startSyncTask(it, null, schedule)
                } else {
                    SyncLogger.info(
                        SyncLogTag.of(this),
                        "Schedule $scheduleId not found or doesn't match folderPair $folderPairId"
                    )
                }
            }
        } catch (ex: Exception) {
            SyncLogger.error(
                SyncLogTag.of(this),
                ex,
                "Error starting sync for folderPair with id = $folderPairId and schedule $scheduleId"
            )
        }
    }

    /**
     * Create sync checker thread when alarm is triggered
     */
    fun checkSync() {
        if (preferences.syncDisabled) {
            return
        }
        // Each call starts a new thread, so the caller returns at once. The check itself waits on
        // the shared lock if another pass is running.
        val syncThread = Thread(null, checkRunnable, "Sync_Check")
        syncThread.priority = Thread.NORM_PRIORITY
        syncThread.start()
    }

    /**
     * Create forced sync thread, running sync of all folderPairs
     */
    override fun forceSync(forceSync: Boolean, ignoreConstraints: Boolean) {
        // Unlike checkSync, this does not consult the syncDisabled preference, and its thread runs
        // at minimum priority.
        val syncThread = Thread(null, { runForcedSync(this, ignoreConstraints, forceSync) }, "Sync_Force")
        syncThread.priority = Thread.MIN_PRIORITY
        syncThread.start()
    }

    /**
     * Callback for alarm triggered
     */
    override fun onSyncTrigger(folderPairId: Int, scheduleId: Int) {
        // The monitor is refreshed before the state is logged and before either path runs its
        // checks.
        networkMonitor.refresh()
        SyncLogger.info(
            SyncLogTag.of(this),
            "NetworkState: ${networkState.networkState}"
        )
        // An id of -1 in either argument selects the V1 path, a full check over V1 pairs.
        // Otherwise both ids name a V2 pair and one of its schedules.
        if (folderPairId == -1 || scheduleId == -1) {
            checkSync()
        } else {
            // Run V2 sync folderpair
            startScheduledSync(folderPairId, scheduleId)
        }
    }

    /**
     * Purge old v1 and v2 old logs
     * */
    fun purgeOldLogs() {
        // The same retention count from preferences applies to both V1 and V2 logs.
        syncLogRepo.purgeSyncLogs(preferences.syncLogRetentionCount)
        syncLogsRepoV2.purgeSyncLogs(preferences.syncLogRetentionCount)
    }

    /**
     * Cancel ALL queued and running sync tasks
     * */
    fun cancelAllSyncs() {
        // Waiting tasks are dropped from the queue before running tasks are cancelled. Each cancel
        // has its own try, so one failure does not stop the rest.
        taskQueue.clear()
        synchronized(activeTasks) {
            activeTasks.forEach {
                try {
                    it.cancel()
                } catch (ex: Exception) {
                    SyncLogger.error(
                        SyncLogTag.of(this),
                        ex,
                        "Error cancelling transfer for sync task",
                    )
                }
            }
        }
        SyncLogger.info(
            SyncLogTag.of(this),
            "Sync cancelled",
        )
    }

    /**
     * Cancel a sync task for specific folderPairId
     * */
    fun cancelSync(folderPairInfo: FolderPairInfo) {
        when (folderPairInfo) {
            is FolderPairInfo.V1 -> {
                // Only the first queued task with this id is removed from the queue. Running tasks
                // with the id are then cancelled from a snapshot taken under the lock, so cancel()
                // runs outside it.
                taskQueue.firstOrNull {
                    it is FileSyncTaskV1 && it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id
                }
                    ?.let {
                        taskQueue.remove(it)
                    }
                synchronized(activeTasks) { activeTasks.filterIsInstance<FileSyncTaskV1>() }
                    .filter { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id }.forEach {
                    try {
                        it.cancel()
                    } catch (ex: Exception) {
                        SyncLogger.error(
                            SyncLogTag.of(this),
                            ex,
                            "Error cancelling sync for folderPair: ${folderPairInfo.name}",
                        )
                    }
                }
            }
            is FolderPairInfo.V2 -> {
                // Same as the V1 branch but matched on FileSyncTaskV2, so a V1 pair and a V2 pair
                // with the same id do not cancel each other.
                taskQueue.firstOrNull {
                    it is FileSyncTaskV2 && it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id
                }
                    ?.let {
                        taskQueue.remove(it)
                    }
                synchronized(activeTasks) { activeTasks.filterIsInstance<FileSyncTaskV2>() }
                    .filter { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id }.forEach {
                        try {
                            it.cancel()
                        } catch (ex: Exception) {
                            SyncLogger.error(
                                SyncLogTag.of(this),
                                ex,
                                "Error cancelling sync for folderPair: ${folderPairInfo.name}",
                            )
                        }
                    }
            }
        }
        SyncLogger.info(
            SyncLogTag.of(this),
            "Sync cancelled for folderPair: ${folderPairInfo.name}",
        )
    }


    /**
     * Queue a sync task
     */
    private fun queueSync(
        folderPair: dk.ixmerex.foldersync.database.model.FolderPair,
        manualSync: Boolean,
        skipSyncConditions: Boolean,
        enabledWifi: Boolean
    ): Boolean {
        // The check and the submit happen under the shared lock, so two callers of queueSync
        // cannot both see the pair as absent and queue it twice.
        synchronized(lock) {
            if (isSyncQueued(folderPair.toFolderPairInfo()) || isSyncInProgress(folderPair.toFolderPairInfo())) {
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Sync task not added in SyncManager, since same folderPair is already in sync queue: ${folderPair.name}",
                )
                return false
            } else {
                // V1 tasks queued here never carry a real-time local path and always use
                // InstantSyncType.None.
                executor.execute(
                    createSyncTask(
                        folderPair, manualSync, skipSyncConditions, enabledWifi, null, InstantSyncType.None,
                    )
                )
                return true
            }
        }
    }

    /**
     * Start a SyncTask for a given folderPair
     */
    fun startSync(
        folderPair: dk.ixmerex.foldersync.database.model.FolderPair,
        manualSync: Boolean,
        skipSyncConditions: Boolean
    ): Boolean {
        // Wi-Fi is switched on only when nothing is connected and the pair asks for it, followed
        // by a wait of up to 10 seconds. wifiEnabled then travels with the queued task.
        var wifiEnabled = false

        if (!networkMonitor.isConnected() && folderPair.turnOnWifi) {
            waitForWifi(true, 10)
            wifiEnabled = true
        }

        // manualSync skips the charging check and skipSyncConditions skips the network check.
        if (checkSyncAllowed(folderPair, !manualSync, !skipSyncConditions, true)
            != SyncAllowCheck.Allowed
        ) {
            // waitOnConnect is true, so the check above may already have waited up to 30 more
            // seconds for a connection. On refusal, Wi-Fi is allowed off again if this call
            // switched it on.
            if (wifiEnabled) {
                networkMonitor.setNetworkAllowed(false)
            }
            SyncLogger.info(
                SyncLogTag.of(this),
                "Sync task not allowed to run at this time: ${folderPair.name}",
            )
            return false
        } else {
            return queueSync(folderPair, manualSync, skipSyncConditions, wifiEnabled)
        }
    }

    /**
     * Builds a V2 task for the given schedule and submits it directly, passing localAnalysisData
     * through as given, even when null. There is no duplicate check here; runForcedSync calls
     * isSyncQueued and isSyncInProgress before calling this.
     */
    fun startSyncTask(folderPair: FolderPair, localAnalysisData: FileSyncAnalysisData?, schedule: FolderPairSchedule) {
        val task = FileSyncTaskV2(
            folderPair,
            schedule,
            automationManager,
            eventBus,
            analyticsTracker,
            preferences,
            notificationHandler,
            this,
            folderPairV2Repo,
            accountRepo,
            folderPairSyncedFileRepo,
            syncLogsRepoV2,
            cloudClientFactory,
            freeSpaceCache,
            syncCompletionNotifier,
            keepAwakeService,
            syncLockManager,
            permissionChecker,
            fileSyncObserverService,
            File(preferences.tempDir),
            localAnalysisData
        )
        executor.execute(task)
    }

    /**
     * Setup and create runnable sync task instance
     */
    private fun createSyncTask(
        folderPair: dk.ixmerex.foldersync.database.model.FolderPair, manualSync: Boolean, skipSyncConditions: Boolean,
        enabledWifi: Boolean, realTimeSyncLocalPath: String?, instantSyncType: InstantSyncType
    ): SyncTask {
        // The manager and its repositories and services are handed to the task, and the caller's
        // flags are passed through unchanged.
        return FileSyncTaskV1(
            folderPair,
            analyticsTracker,
            preferences,
            notificationHandler,
            this,
            syncLogRepo,
            syncedFileRepo,
            folderPairRepo,
            accountRepo,
            syncRuleRepo,
            cloudClientFactory,
            networkMonitor,
            freeSpaceCache,
            syncCompletionNotifier,
            keepAwakeService,
            syncLockManager,
            permissionChecker,
            eventBus,
            fileSyncObserverService,
            manualSync,
            skipSyncConditions,
            enabledWifi,
            realTimeSyncLocalPath,
            instantSyncType
        )
    }

    /**
     * Check if sync task is currently in progress
     */
    override fun isSyncInProgress(folderPairInfo: FolderPairInfo): Boolean {
        // A match needs the same id and the same version, so a V1 pair and a V2 pair with equal
        // ids are kept apart, and cancelled tasks no longer count. Any exception while reading
        // task info gives false.
        return try {
            synchronized(activeTasks) {
                activeTasks.any {
                    it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id &&
                        it.getSyncFolderPairInfo().folderPairInfo.version == folderPairInfo.version &&
                        !it.isCancelled()
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Check if sync task is currently in queue but not executing
     */
    override fun isSyncQueued(folderPairInfo: FolderPairInfo): Boolean {
        // Queued tasks are matched by task class and id. Cancelled tasks still count here.
        return when (folderPairInfo) {
            is FolderPairInfo.V1 -> {
                taskQueue.filterIsInstance<FileSyncTaskV1>()
                    .any { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id }
            }
            is FolderPairInfo.V2 -> {
                taskQueue.filterIsInstance<FileSyncTaskV2>()
                    .any { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id }
            }
        }
    }

    /**
     * Like isSyncQueued, but queued tasks that were already cancelled do not count.
     */
    fun hasPendingTask(folderPairInfo: FolderPairInfo): Boolean {
        return when (folderPairInfo) {
            is FolderPairInfo.V1 -> {
                taskQueue.filterIsInstance<FileSyncTaskV1>()
                    .any { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id && !it.isCancelled() }
            }
            is FolderPairInfo.V2 -> {
                taskQueue.filterIsInstance<FileSyncTaskV2>()
                    .any { it.getSyncFolderPairInfo().folderPairInfo.id == folderPairInfo.id && !it.isCancelled() }
            }
        }
    }

    /**
     * Get info of the first currently running sync task
     */
    fun getActiveSyncInfo(): SyncFolderPairInfo? {
        // activeTasks keeps insertion order, so this is the earliest registered task still in the
        // list. Returns null when the list is empty.
        return activeTasks.firstOrNull()?.getSyncFolderPairInfo()
    }

    /**
     * Get number of sync tasks currently in queue
     */
    fun getTaskCount(): Int {
        return taskQueue.size
    }

    /**
     * Get a list of sync tasks currently in queue
     */
    fun getActiveTasks(): List<SyncTask> {
        // Returns the waiting tasks from taskQueue. Running tasks are held in activeTasks and are
        // not included.
        return taskQueue.filterIsInstance<SyncTask>()
    }

    /**
     * Example: a call with true while two tasks wait only sets the flag. A later call with false
     * once the queue is empty clears it and allows Wi-Fi off. The emptiness test uses
     * getTaskCount, which counts waiting tasks only.
     */
    override fun updateWifiRequest(enabledWifi: Boolean) {
        if (enabledWifi) {
            // wifiRequested remembers that some sync turned Wi-Fi on, so a later call with
            // enabledWifi false still switches it off once the queue drains.
            wifiRequested = true
        }
        if (wifiRequested && getTaskCount() == 0) {
            wifiRequested = false
            networkMonitor.setNetworkAllowed(false)
        }
    }

    /**
     * Set V1 alarm for next sync prober
     */
    fun setupScheduledSyncV1() {
        // Job id 0 carries the single V1 alarm and is cancelled before anything else. When sync is
        // disabled or no pair is active, no V1 alarm stays armed.
        updateNextSyncTime()
        scheduledJobsManager.cancelScheduledJob(0)
        var nextSyncTime: DateTime? = null
        try {
            if (preferences.syncDisabled) {
                SyncLogger.info(SyncLogTag.of(this), "setupScheduledSyncV1: syncing disabled, exiting...")
                return
            }
            val folderPairs = folderPairRepo.getActiveFolderPairs()
            if (folderPairs.isEmpty()) {
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "setupScheduledSyncV1: no active folderPairs, exiting..."
                )
                return
            }

            // Each active pair adds up to two candidates: now plus 15 minutes when it has pending
            // changes or a retryable failure, and its next regular run time. The earliest wins;
            // one pair pending at +15 minutes and another due in 5 minutes arms the alarm for 5
            // minutes from now.
            nextSyncTime = folderPairs.flatMap { folderPair ->
                listOfNotNull(
                    if (folderPair.hasPendingChanges || (folderPair.retrySyncOnFail && folderPair.currentStatus
                            ?.retryAllowed() == true)
                    ) {
                        FolderPairInfo.V1(folderPair) to DateTime().plusMinutes(15)
                    } else {
                        null
                    },
                    folderPair.getNextRunTime()?.let { FolderPairInfo.V1(folderPair) to it }
                )
            }.sortedBy { it.second }.firstOrNull()?.second
        } catch (ex: Exception) {
            SyncLogger.error(
                SyncLogTag.of(this),
                ex,
                "setupScheduledSyncV1: Error retrieving number of scheduled folderPairs..."
            )
        }
        // An exception while computing leaves nextSyncTime null, and then no alarm is armed.
        if (nextSyncTime != null) {
            scheduledJobsManager.scheduleJob(0, nextSyncTime)
            SyncLogger.info(
                SyncLogTag.of(this),
                "setupScheduledSyncV1: Alarm set for time: ${nextSyncTime.formatJodaDateTime()}, usingWorkManagerScheduler: ${preferences.syncSchedulingUseAlternative}"
            )
        } else {
            SyncLogger.info(
                SyncLogTag.of(this),
                "setupScheduledSyncV1: Alarm not set, no next sync time found..."
            )
        }
    }

    /**
     * Set V2 alarm for next sync prober for all folder pairs
     * */
    fun setupScheduledSyncV2() {
        try {
            // Each V2 pair gets its own alarm from its enabled schedules. The try surrounds the
            // whole forEach, so an exception on one pair ends the loop for the pairs after it.
            folderPairV2Repo.getFolderPairs().forEach { folderPair ->
                val schedules = folderPairV2Repo.getSchedules(folderPair.id)
                scheduleFolderPair(folderPair, schedules.filter { it.enabled })
            }
        } catch (ex: Exception) {
            SyncLogger.error(
                SyncLogTag.of(this),
                ex,
                "setupScheduledSyncV2: Error setting schedule for folderPairs..."
            )
        }
    }

    fun scheduleFolderPair(folderPair: FolderPair, schedules: List<FolderPairSchedule>) {
        updateNextSyncTime()
        // V2 job ids sit above the V1 job id 0: the pair with id 7 uses job 100007.
        val jobId = 100000 + folderPair.id
        val nextSyncTimeData = schedules.findNextSchedule()
        var nextSyncTimeDate = nextSyncTimeData?.second
        var nextScheduleId = nextSyncTimeData?.first?.id
        // With pending changes, a retry 15 minutes from now replaces the next schedule when it is
        // earlier and the pair's default schedule loads, and the job then runs that default
        // schedule. Example: next schedule in 2 hours and pending changes gives a job at +15
        // minutes with the default schedule's id. With no enabled schedule, no retry is armed
        // either.
        if (nextSyncTimeData != null && folderPair.syncHasPendingChanges) {
            val retrySchedule = folderPair.syncDefaultScheduleId?.let { folderPairV2Repo.getSchedule(it) }
            val retryTime = DateTime().plusMinutes(15)
            if (retrySchedule != null && retryTime.isBefore(nextSyncTimeDate)) {
                nextSyncTimeDate = retryTime
                nextScheduleId = retrySchedule.id
            }
        }
        // The old job is cancelled before the disabled check, so turning sync off also clears this
        // pair's alarm.
        scheduledJobsManager.cancelScheduledJob(jobId)
        if (preferences.syncDisabled) {
            SyncLogger.info(SyncLogTag.of(this), "$jobId syncing disabled, exiting...")
            return
        }
        // A disabled pair, or one with no upcoming time, keeps its job cancelled.
        if (folderPair.isEnabled && nextSyncTimeDate != null) {
            scheduledJobsManager.setScheduledJob(jobId, nextSyncTimeDate, folderPair.id, nextScheduleId)
            SyncLogger.info(
                SyncLogTag.of(this),
                "$jobId: Alarm set for time: ${nextSyncTimeDate.formatJodaDateTime()}, usingWorkManagerScheduler: ${preferences.syncSchedulingUseAlternative}"
            )
        } else {
            SyncLogger.info(SyncLogTag.of(this), "$jobId: Alarm not set, no next sync time found...")
        }
    }

    override fun addSyncTask(task: SyncTask) {
        synchronized(activeTasks) {
            // The list add and the state update share one monitor. The published event carries the
            // pair's id, using separate event types for V1 and V2.
            val wasAdded = activeTasks.add(task)
            if (task is FileSyncTaskV1) {
                mutableState.value =
                    getSyncState().value.copy(SyncEvent.SyncInProgressV1(task.getSyncFolderPairInfo().folderPairInfo.id))
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Registered SyncFolderTask for FolderPairV1: ${task.getSyncFolderPairInfo().folderPairInfo.name}, added: $wasAdded",
                )
            }
            if (task is FileSyncTaskV2) {
                mutableState.value =
                    getSyncState().value.copy(SyncEvent.SyncInProgressV2(task.getSyncFolderPairInfo().folderPairInfo.id))
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Registered SyncFolderTask for FolderPairV2: ${task.getSyncFolderPairInfo().folderPairInfo.name}, added: $wasAdded",
                )
            }
        }
    }

    override fun removeSyncTask(task: SyncTask) {
        synchronized(activeTasks) {
            val wasRemoved = activeTasks.remove(task)
            if (task is FileSyncTaskV1) {
                // When a V1 task ends, the V1 alarm is computed again from the repository's
                // current pairs.
                setupScheduledSyncV1()
                mutableState.value = getSyncState().value.copy(SyncEvent.SyncIdle) // Switch to idle
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Unregistered SyncFolderTask for FolderPairV1: ${task.getSyncFolderPairInfo().folderPairInfo.name}, removed: $wasRemoved",
                )
            }
            if (task is FileSyncTaskV2) {
                // For V2, the pair is reloaded and only its own job is re-armed from its enabled
                // schedules. A pair that no longer loads is skipped.
                folderPairV2Repo.getFolderPair(task.getSyncFolderPairInfo().folderPairInfo.id)?.let { folderPair ->
                    val schedules = folderPairV2Repo.getSchedules(folderPair.id).filter { it.enabled }
                    scheduleFolderPair(folderPair, schedules)
                }
                mutableState.value = getSyncState().value.copy(SyncEvent.SyncIdle) // Switch to idle
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Unregistered SyncFolderTask for FolderPairV2: ${task.getSyncFolderPairInfo().folderPairInfo.name}, removed: $wasRemoved",
                )
            }
        }
    }

    fun getNextSyncTime(): DateTime? = nextSyncTime
    fun setNextSyncTime(value: DateTime?) { nextSyncTime = value }
    fun getScheduleInfo(): SyncScheduleInfo? = scheduleInfo
    fun setScheduleInfo(value: SyncScheduleInfo?) { scheduleInfo = value }

    /**
     * Scans both repositories for the pair with the most recent last run and reports that last run
     * as syncTime. A missing last run counts as Long.MIN_VALUE, so it loses to any real date, and
     * V1 wins a tie. syncCurrentlyAllowed is always false here.
     */
    fun getNextScheduledSync(): SyncScheduleInfo? {
        val nextSyncFolderPairV1 = folderPairRepo.getFolderPairs().maxByOrNull {
            it.lastRun ?: Date(Long.MIN_VALUE)
        }
        val nextSyncFolderPairV2 = folderPairV2Repo.getFolderPairs().maxByOrNull {
            it.syncLastRun ?: Date(Long.MIN_VALUE)
        }
        val nextSyncTimeV1 = nextSyncFolderPairV1?.lastRun
        val nextSyncTimeV2 = nextSyncFolderPairV2?.syncLastRun
        return when {
            nextSyncTimeV1 != null && nextSyncTimeV2 != null -> {
                if (nextSyncTimeV1.time >= nextSyncTimeV2.time) {
                    SyncScheduleInfo(
                        folderPairInfo = FolderPairInfo.V1(nextSyncFolderPairV1!!),
                        syncTime = DateTime(nextSyncTimeV1),
                        syncCurrentlyAllowed = false
                    )
                } else {
                    SyncScheduleInfo(
                        folderPairInfo = FolderPairInfo.V2(nextSyncFolderPairV2!!),
                        syncTime = DateTime(nextSyncTimeV2),
                        syncCurrentlyAllowed = false
                    )
                }
            }

            nextSyncTimeV1 != null -> {
                SyncScheduleInfo(
                    folderPairInfo = FolderPairInfo.V1(nextSyncFolderPairV1!!),
                    syncTime = DateTime(nextSyncTimeV1),
                    syncCurrentlyAllowed = false
                )
            }

            nextSyncTimeV2 != null -> {
                SyncScheduleInfo(
                    folderPairInfo = FolderPairInfo.V2(nextSyncFolderPairV2!!),
                    syncTime = DateTime(nextSyncTimeV2),
                    syncCurrentlyAllowed = false
                )
            }
            else -> null
        }
    }

    override fun getScheduleInfo(folderPairInfo: FolderPairInfo): SyncScheduleInfo {
        return when (folderPairInfo) {
            is FolderPairInfo.V1 -> {
                val folderPair = folderPairInfo.folderPair
                // The allow flag comes from a full charging and network check that never waits. A
                // pending pair, or one that failed with retry enabled, reports the manager-wide
                // nextSyncTime; an active pair reports its own next run; an inactive pair reports
                // none.
                val isSyncAllowed =
                    checkSyncAllowed(folderPair, true, true, false)
                if (folderPair.hasPendingChanges ||
                    (folderPair.retrySyncOnFail && folderPair.currentStatus == SyncStatus.SyncFailed)
                ) {
                    SyncScheduleInfo(
                        folderPairInfo = folderPairInfo,
                        syncTime = getNextSyncTime(),
                        syncCurrentlyAllowed = isSyncAllowed == SyncAllowCheck.Allowed
                    )
                } else {
                    if (folderPair.active) {
                        SyncScheduleInfo(
                            folderPairInfo = folderPairInfo,
                            syncTime = folderPair.getNextRunTime(),
                            syncCurrentlyAllowed = isSyncAllowed == SyncAllowCheck.Allowed
                        )
                    } else {
                        SyncScheduleInfo(
                            folderPairInfo = folderPairInfo,
                            syncTime = null,
                            syncCurrentlyAllowed = isSyncAllowed == SyncAllowCheck.Allowed
                        )
                    }
                }
            }
            is FolderPairInfo.V2 -> {
                val folderPair = folderPairInfo.folderPair
                // V2 reports the next enabled schedule's time only for an enabled pair, and it
                // does not evaluate whether sync is allowed right now.
                val schedules = folderPairV2Repo.getSchedules(folderPair.id).filter { it.enabled }
                SyncScheduleInfo(
                    folderPairInfo = folderPairInfo,
                    syncTime = if (folderPair.isEnabled) schedules.findNextSchedule()?.second else null,
                    syncCurrentlyAllowed = false
                )
            }
        }
    }

    internal fun notifyTasksAllowCheck() {
        // The list is copied under the lock and each task is checked outside it, so activeTasks is
        // not held while waitForSyncAllowed runs. One task's failure is logged and the remaining
        // tasks are still checked.
        synchronized(activeTasks) { activeTasks.toList() }.forEach {
            try {
                it.waitForSyncAllowed()
            } catch (ex: Exception) {
                SyncLogger.error(
                    SyncLogTag.of(this),
                    ex,
                    "Error checking allow status for active sync task",
                )
            }
        }
    }

    /**
     * Check if synchronization is allowed at this current moment
     */
    override fun checkSyncAllowed(
        folderPair: dk.ixmerex.foldersync.database.model.FolderPair,
        checkCharging: Boolean,
        checkNetwork: Boolean,
        waitOnConnect: Boolean,
    ): SyncAllowCheck {
        // The connection type is read once here. Roaming and SSID are read fresh from the monitor
        // each time the checks below need them.
        val netState = networkState.networkState

        // Check if charging is needed
        if (checkCharging && folderPair.onlySyncWhileCharging
            && batteryMonitor.getBatteryInfo().value.chargingState != ChargingState.CHARGING
            && batteryMonitor.getBatteryInfo().value.chargingState != ChargingState.FULL
        ) {
            return SyncAllowCheck.DisallowedNotCharging
        }

        // Both CHARGING and FULL satisfy the charging rule above. Local storage accounts skip
        // every network rule; a pair with no account goes on to them.
        val folderPairType = folderPair.account?.accountType
        // Always allow Local Storage
        if (folderPairType == CloudClientType.LocalStorage) {
            return SyncAllowCheck.Allowed
        }

        // Check network if required
        if (!checkNetwork || folderPair.ignoreNetworkState) {
            return SyncAllowCheck.Allowed
        }

        // Connection types are tried in the order ethernet, fast mobile, slow mobile, other, then
        // Wi-Fi, and the first enabled flag that matches the current state decides. Mobile is
        // refused only when the device is roaming and the pair does not allow roaming.
        if (folderPair.useEthernet && netState == NetworkState.CONNECTED_ETHERNET) {
            return SyncAllowCheck.Allowed
        }

        if (folderPair.use3G && netState == NetworkState.CONNECTED_MOBILE_HIGH_SPEED) {
            if (!folderPair.useRoaming && networkState.roaming) {
                return SyncAllowCheck.DisallowedIsRoaming
            }
            return SyncAllowCheck.Allowed
        }

        if (folderPair.use2G && netState == NetworkState.CONNECTED_MOBILE_LOW_SPEED) {
            if (!folderPair.useRoaming && networkState.roaming) {
                return SyncAllowCheck.DisallowedIsRoaming
            }
            return SyncAllowCheck.Allowed
        }

        if (folderPair.useOtherInternet &&
            (netState == NetworkState.UNKNOWN || netState == NetworkState.CONNECTED_BLUETOOTH)
        ) {
            return SyncAllowCheck.Allowed
        }

        if (folderPair.useWifi && netState == NetworkState.CONNECTED_WIFI) {
            val allowedSsids = folderPair.allowedNetworks
            val disallowedSsids = folderPair.disallowedNetworks
            // SSID lists apply only when at least one is set, and the disallowed list is checked
            // first, so an SSID in both lists is refused. Entries are trimmed of spaces and
            // control characters and compared ignoring case, so the entry " Home " matches the
            // SSID "home". A non-empty allowed list refuses any SSID it does not contain,
            // including an unknown one.
            if (!allowedSsids.isNullOrEmpty() || !disallowedSsids.isNullOrEmpty()) {
                val ssid = networkState.ssid
                if (!disallowedSsids.isNullOrEmpty()) {
                    if (ssid == null) return SyncAllowCheck.DisallowedWifiSSID("")
                    disallowedSsids.splitItems().forEach {
                        if (it.trim { c -> c <= ' ' }.equals(ssid, ignoreCase = true)) {
                            return SyncAllowCheck.DisallowedWifiSSID(ssid)
                        }
                    }
                }
                if (!allowedSsids.isNullOrEmpty()) {
                    allowedSsids.splitItems().forEach {
                        if (it.trim { c -> c <= ' ' }.equals(ssid, ignoreCase = true)) {
                            return SyncAllowCheck.Allowed
                        }
                    }
                    return SyncAllowCheck.DisallowedWifiSSID(ssid ?: "")
                }
            }
            return SyncAllowCheck.Allowed
        }

        // No valid connection was found, start waiting for one
        if (waitOnConnect) {
            SyncLogger.info(
                SyncLogTag.of(this),
                "No valid connection found - started waiting cycle (maximum 30 seconds)...",
            )
            // Wait for 30 seconds until a valid connection appears
            var count = 0
            // The wait ends as soon as any connection appears, even one the pair does not accept,
            // after at most 30 one-second sleeps. The single recheck passes waitOnConnect false,
            // so it never waits a second time.
            while (networkState.networkState == NetworkState.NOT_CONNECTED && count < 30) {
                count++
                Thread.sleep(1000)
            }
            //Check again
            return checkSyncAllowed(folderPair, checkCharging, true, false)
        }

        // A refusal reports the connection type read at the start of the check.
        return SyncAllowCheck.DisallowedConnectionType(netState)
    }

    /**
     * Same structure as checkSyncAllowed, driven by a V2 schedule. Charging is checked whenever
     * the schedule requires it, both accounts must be local storage to skip the network rules, and
     * a required VPN is checked before any connection type.
     */
    override fun checkScheduleAllowed(
        schedule: FolderPairSchedule, waitOnConnect: Boolean,
    ): SyncAllowCheck {
        val netState = networkState.networkState

        // Check if charging is needed
        if (schedule.requireCharging
            && batteryMonitor.getBatteryInfo().value.chargingState != ChargingState.CHARGING
            && batteryMonitor.getBatteryInfo().value.chargingState != ChargingState.FULL
        ) {
            return SyncAllowCheck.DisallowedNotCharging
        }

        if (schedule.folderPair.leftAccount.accountType == CloudClientType.LocalStorage &&
            schedule.folderPair.rightAccount.accountType == CloudClientType.LocalStorage
        ) {
            return SyncAllowCheck.Allowed
        }

        if (schedule.requireVpn && !networkState.vpnActive) {
            return SyncAllowCheck.DisallowedVPNNotConnected
        }

        // useAnyConnection accepts ethernet, unknown or Bluetooth, both mobile speeds and Wi-Fi.
        // Each specific flag accepts only its own type.
        if ((schedule.useAnyConnection || schedule.useEthernetConnection) && netState == NetworkState.CONNECTED_ETHERNET) {
            return SyncAllowCheck.Allowed
        }

        if (schedule.useAnyConnection &&
            (netState == NetworkState.UNKNOWN || netState == NetworkState.CONNECTED_BLUETOOTH)
        ) {
            return SyncAllowCheck.Allowed
        }

        if ((schedule.useAnyConnection || schedule.useMobileConnection) &&
            (netState == NetworkState.CONNECTED_MOBILE_HIGH_SPEED || netState == NetworkState.CONNECTED_MOBILE_LOW_SPEED)
        ) {
            if (!schedule.allowRoaming && networkState.roaming) {
                return SyncAllowCheck.DisallowedIsRoaming
            }
            return SyncAllowCheck.Allowed
        }

        if ((schedule.useWifiConnection || schedule.useAnyConnection) && netState == NetworkState.CONNECTED_WIFI) {
            val allowedSsids = schedule.allowedNetworkNames
            val disallowedSsids = schedule.disallowedNetworkNames
            // SSID rules work as in checkSyncAllowed: disallowed names first, entries trimmed,
            // names compared ignoring case.
            if (!allowedSsids.isNullOrEmpty() || !disallowedSsids.isNullOrEmpty()) {
                val ssid = networkState.ssid
                if (!disallowedSsids.isNullOrEmpty()) {
                    if (ssid == null) return SyncAllowCheck.DisallowedWifiSSID("")
                    disallowedSsids.splitItems().forEach {
                        if (it.trim { c -> c <= ' ' }.equals(ssid, ignoreCase = true)) {
                            return SyncAllowCheck.DisallowedWifiSSID(ssid)
                        }
                    }
                }
                if (!allowedSsids.isNullOrEmpty()) {
                    allowedSsids.splitItems().forEach {
                        if (it.trim { c -> c <= ' ' }.equals(ssid, ignoreCase = true)) {
                            return SyncAllowCheck.Allowed
                        }
                    }
                    return SyncAllowCheck.DisallowedWifiSSID(ssid ?: "")
                }
            }
            return SyncAllowCheck.Allowed
        }

        // No valid connection was found, start waiting for one
        if (waitOnConnect) {
            SyncLogger.info(
                SyncLogTag.of(this),
                "No valid connection found - started waiting cycle (maximum 30 seconds)...",
            )
            // Wait for 30 seconds until a valid connection appears
            var count = 0
            // Waits as in checkSyncAllowed: at most 30 seconds, ending on any connection, followed
            // by one recheck that does not wait.
            while (networkState.networkState == NetworkState.NOT_CONNECTED && count < 30) {
                count++
                Thread.sleep(1000)
            }
            //Check again
            return checkScheduleAllowed(schedule, false)
        }

        // When no rule matched, useAnyConnection still gives Allowed, even with no connection at
        // all. Otherwise the observed type is reported as disallowed.
        return if (schedule.useAnyConnection) SyncAllowCheck.Allowed else SyncAllowCheck.DisallowedConnectionType(netState)
    }

    /**
     * Optionally enables Wi-Fi, then waits up to timeoutSeconds for a Wi-Fi connection
     */
    override fun waitForWifi(
        enableWifi: Boolean,
        timeoutSeconds: Int,
    ) {
        // Enable Wi-Fi
        if (enableWifi) {
            networkMonitor.setNetworkAllowed(true)
        }
        // Only an enable request changes the monitor; both modes then poll once a second until
        // Wi-Fi connects or the timeout passes. A timeout of 0 skips the wait and only logs the
        // state. An interrupt is swallowed and the loop keeps counting.
        var count = 0
        while (networkState.networkState != NetworkState.CONNECTED_WIFI && count < timeoutSeconds) {
            count++
            if (count == 1) {
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "Wifi not active - started waiting cycle (maximum $timeoutSeconds seconds)",
                )
            }
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
            }
        }
        SyncLogger.info(
            SyncLogTag.of(this),
            "Current NetworkState = ${networkState.networkState}",
        )
    }

    private fun markForRetry(folderPair: dk.ixmerex.foldersync.database.model.FolderPair) {
        // Only pairs with retry enabled are marked, and the repository is written only when the
        // flag actually changes.
        if (folderPair.retrySyncOnFail && !folderPair.hasPendingChanges) {
            folderPair.hasPendingChanges = true
            folderPairRepo.updateFolderPair(folderPair)
        }
    }

    /**
     * Update next sync Time checking V1 and V2 schedules
     * */
    private fun updateNextSyncTime() {
        try {

            // Uses active V1 pairs and enabled V2 pairs. The condition reads as (both lists empty)
            // or (sync disabled), and either case clears the cached time and schedule info.
            val folderPairs = folderPairRepo.getActiveFolderPairs()
            val folderPairsV2 = folderPairV2Repo.getFolderPairs().filter { it.isEnabled }

            if (folderPairs.isEmpty() && folderPairsV2.isEmpty() || preferences.syncDisabled) {
                SyncLogger.info(
                    SyncLogTag.of(this),
                    "setupScheduledSync: no active folderPairs or syncing disabled...",
                )
                setNextSyncTime(null)
                setScheduleInfo(null)

                return
            }

            // Pending or retryable V1 pairs add a candidate 30 minutes from now next to their
            // regular run time, and V2 pairs add their next enabled schedule's time. The earliest
            // across both kinds becomes nextSyncTime and scheduleInfo; a V1 pending candidate at
            // +30 minutes loses to a V2 schedule at +10 minutes.
            val schedulesV1 = folderPairs.flatMap { folderPair ->
                listOfNotNull(
                    if (folderPair.hasPendingChanges ||
                        (folderPair.retrySyncOnFail && folderPair.currentStatus?.retryAllowed() == true)
                    ) {
                        FolderPairInfo.V1(folderPair) to DateTime().plusMinutes(30)
                    } else {
                        null
                    },
                    folderPair.getNextRunTime()?.let { FolderPairInfo.V1(folderPair) to it }
                )
            }

            val schedulesV2 = folderPairsV2.mapNotNull { folderPair ->
                folderPairV2Repo.getSchedules(folderPair.id)
                    .filter { it.enabled }.findNextSchedule()?.second?.let {
                        FolderPairInfo.V2(folderPair) to it
                    }
            }

            val nextSyncInfo =
                (schedulesV1 + schedulesV2).minByOrNull { it.second }

            setNextSyncTime(nextSyncInfo?.second)
            setScheduleInfo(
                nextSyncInfo?.let {
                    SyncScheduleInfo(
                        folderPairInfo = nextSyncInfo.first,
                        syncTime = nextSyncInfo.second,
                        syncCurrentlyAllowed = false
                    )
                }
            )
        } catch (ex: Exception) {
            // Both setters run only after every lookup succeeds, so a failure leaves the earlier
            // cached values in place.
            SyncLogger.error(
                SyncLogTag.of(this),
                ex,
                "Error updating next sync time...",
            )
        }
    }

    /**
     * Drains pendingChildren one entry at a time into the repository. A null from poll is skipped
     * rather than written.
     */
    override fun flushLog(log: SyncLog) {
        var entry: SyncLogChild?
        while (log.pendingChildren.size > 0) {
            entry = log.pendingChildren.poll()
            if (entry != null) {
                syncLogRepo.createSyncLogChild(entry)
            }
        }
    }

    /**
     * A null log drops the message.
     */
    override fun addSyncLogMessage(log: SyncLog?, type: SyncLogType, name: String?, entry: String?) {
        if (log == null) {
            return
        }
        // Messages are buffered on the log and written in batches, with the hundredth pending
        // entry triggering flushLog. The text is the name followed by ": entry" when entry is set,
        // so "a.txt" and "Deleted" give "a.txt: Deleted". Kotlin's String?.plus writes a null name
        // as the text null.
        log.pendingChildren.add(
            SyncLogChild(
                id = 0,
                syncLog = log,
                logType = type,
                text = name + if (entry != null) ": $entry" else ""
            )
        )
        if (log.pendingChildren.size >= 100) {
            flushLog(log)
        }
    }

}

