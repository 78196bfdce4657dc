/*
 * Wires the desktop program together on one data folder. Kotlin runs property initializers and
 * init blocks in the order they are written, so each service here can use only those declared
 * above it. Preferences come first because logging, the credential key, the temp folder, error
 * reporting and the language helper all read them. The database then hands its repositories to
 * cloud clients, webhooks, automation, sync and tasks. The last init block starts scheduling, sync
 * and automation once every service exists.
 */
package dk.ixmerex.desktop.foldersync

import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig
import dk.ixmerex.foldersync.automation.AutomationManagerImpl
import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.configuration.ApiKeysManager
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.sqlite.FolderSyncDatabase
import dk.ixmerex.foldersync.eventbus.FolderSyncEventBus
import dk.ixmerex.foldersync.localization.LanguageHelper
import dk.ixmerex.foldersync.services.DefaultBatteryStateManager
import dk.ixmerex.foldersync.services.DefaultKeepAwakeService
import dk.ixmerex.foldersync.services.DefaultMediaScannerService
import dk.ixmerex.foldersync.services.DefaultNetworkManager
import dk.ixmerex.foldersync.services.DesktopAnalyticsTracker
import dk.ixmerex.foldersync.services.DesktopCloudClientFactory
import dk.ixmerex.foldersync.services.DesktopLoggingManager
import dk.ixmerex.foldersync.services.DesktopNotificationHandler
import dk.ixmerex.foldersync.services.DesktopScheduledJobsManager
import dk.ixmerex.foldersync.services.DesktopStorageLocationsService
import dk.ixmerex.foldersync.services.FolderSyncNotificationManager
import dk.ixmerex.foldersync.services.KmpEncryptionService
import dk.ixmerex.foldersync.services.PermissionChecker
import dk.ixmerex.foldersync.services.ScheduledJobsManager
import dk.ixmerex.foldersync.services.SentryErrorReportingManager
import dk.ixmerex.foldersync.services.SyncCompletionNotifier
import dk.ixmerex.foldersync.services.SyncLockManager
import dk.ixmerex.foldersync.sync.AppSyncManager
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.tasks.FolderSyncTaskManager
import dk.ixmerex.foldersync.tasks.FolderSyncTaskResultManager
import dk.ixmerex.foldersync.util.DesktopFileUtilities
import dk.ixmerex.foldersync.webhooks.WebhookManager
import dk.ixmerex.foldersync.webhooks.WebhookService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.io.File

/**
 * Builds the program on one data folder with plain constructor calls, in start-up order.
 * main and the tests build it the same way.
 */
class FolderSyncApp(val dataFolder: File) {

    /**
     * Built first, because most of the properties below read it or are handed it.
     */
    val preferences = PreferenceManager(dataFolder)
    val loggingManager = DesktopLoggingManager(dataFolder, preferences, false)

    /**
     * Placed between the logging manager and the database, so refresh() runs before the database
     * and every later service are built.
     */
    init {
        loggingManager.refresh()
    }

    /**
     * Opened on the same data folder, so the preferences and the database stay together; its
     * repositories are passed one by one to the services below.
     */
    val database = FolderSyncDatabase(dataFolder)

    /** The credential key is made once, at the first start, and kept in the preferences. */
    val credentialStore = KmpEncryptionService(
        preferences.encryptionKey ?: KmpEncryptionService.generateEncryptionKey().also { preferences.encryptionKey = it }
    )

    /**
     * Needs both the account repository and the credential store, so it must stay below them.
     */
    val cloudClientFactory = DesktopCloudClientFactory(
        ProviderStorageContext(dataFolder), ProviderHttpConfig(), database.accountRepo, credentialStore, ApiKeysManager()
    )

    /**
     * One bus instance is handed to the webhook manager, the automation store and the sync
     * manager.
     */
    val eventBus = FolderSyncEventBus()
    val notificationManager = FolderSyncNotificationManager()
    /**
     * The sync manager and the task manager both get this same handler.
     */
    val notificationHandler = DesktopNotificationHandler(notificationManager)

    /** Listens to the event bus from here on; webhook URLs are full URLs, so the base URL is unused. */
    val webhookManager = WebhookManager(
        Retrofit.Builder().baseUrl("http://localhost/").client(OkHttpClient()).build()
            .create(WebhookService::class.java),
        database.webhookRepo,
        database.webhookV2Repo,
        eventBus
    ).also { it.init() }

    /**
     * The temp directory is read from the preferences, so this must stay below them.
     */
    val fileUtilities = DesktopFileUtilities(File(preferences.tempDir))

    /** Its device detector runs until refresh() closes it. */
    val storageLocations = DesktopStorageLocationsService(fileUtilities)

    /** No DSN is shipped: without the system property foldersync.sentryDsn nothing is reported. */
    val errorReporting = System.getProperty("foldersync.sentryDsn", "").let { dsn ->
        SentryErrorReportingManager(dsn.isNotEmpty(), dsn, preferences.appVersion, preferences).also { it.init() }
    }

    /**
     * Started here, before the sync manager receives it.
     */
    val analyticsTracker = DesktopAnalyticsTracker().also { it.start() }

    /**
     * Set globally before the automation store and sync manager are built, so code built after
     * this point sees the preferences through LanguageHelper.
     */
    init {
        LanguageHelper.setPreferenceManager(preferences)
    }

    /**
     * Shared by the automation store and the sync manager.
     */
    val networkMonitor = DefaultNetworkManager()
    /**
     * Shared by the sync manager and the task manager.
     */
    val keepAwakeService = DefaultKeepAwakeService()
    /**
     * Held as the ScheduledJobsManager interface; setup in the last init block needs the sync
     * manager and the automation store, which are built below.
     */
    val scheduledJobsManager: ScheduledJobsManager = DesktopScheduledJobsManager()

    /**
     * Takes the scheduled jobs manager, the event bus and the whole database besides its
     * repositories, so all of them must exist first.
     */
    val automationStore: AutomationStore = AutomationManagerImpl(
        networkMonitor, database.automationEventRepo, database.automationEventLogRepo, database.automationConditionRepo,
        database.automationActionRepo, database.webhookRepo, scheduledJobsManager, database.folderPairV2Repo,
        database.syncLogsV2Repo, eventBus, database, preferences
    )

    /**
     * Receives the automation store and the analytics tracker, so it is built after both.
     */
    val syncManager = AppSyncManager(
        database.accountRepo, database.folderPairRepo, database.syncRuleRepo, database.syncLogsRepo, database.syncedFileRepo,
        database.folderPairV2Repo, database.folderPairSyncedFileRepo, database.syncLogsV2Repo, automationStore,
        analyticsTracker, notificationHandler, DefaultBatteryStateManager(), networkMonitor, preferences, cloudClientFactory,
        SyncCompletionNotifier(), keepAwakeService, scheduledJobsManager, SyncLockManager(), PermissionChecker(),
        fileUtilities, FileSyncObserverService(), eventBus
    )

    /**
     * The task manager is handed this result manager.
     */
    val taskResultManager = FolderSyncTaskResultManager()
    val taskManager = FolderSyncTaskManager(
        preferences, database.folderPairV2Repo, database.accountRepo, database.folderPairSyncedFileRepo, cloudClientFactory,
        keepAwakeService, DefaultMediaScannerService(), notificationHandler, taskResultManager
    )

    /**
     * Must stay last: setup takes syncManager and automationStore, so it cannot move above them;
     * syncManager.initialize() and automationStore.reset() then run in that order.
     */
    init {
        scheduledJobsManager.setup(syncManager, automationStore)
        syncManager.initialize()
        automationStore.reset()
    }
}
