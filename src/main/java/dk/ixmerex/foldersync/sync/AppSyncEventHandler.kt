/*
 * Routes each incoming AppEvent to the matching AppSyncManager action, such as setting up
 * scheduling or starting or cancelling one or all syncs. Webhook events are matched but do nothing
 * here.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.eventbus.AppEvent

/**
 * Dispatches application events to the sync manager.
 */
internal class AppSyncEventHandler(private val manager: AppSyncManager) {
    suspend fun invokeWithAppEvent(appEvent: AppEvent) {
        when (appEvent) {
            is AppEvent.ConfigureScheduling -> {
                // A null folderPair reschedules everything. Otherwise only that pair is
                // rescheduled, with its disabled schedules filtered out first.
                if (appEvent.folderPair != null) {
                    val schedules = manager.folderPairV2Repo.getSchedules(appEvent.folderPair.id)
                    manager.scheduleFolderPair(appEvent.folderPair ,schedules.filter { it.enabled })
                }
                else {
                    manager.setupScheduledSyncV1()
                    manager.setupScheduledSyncV2()
                }
            }

            is AppEvent.StartSyncAll -> {
                manager.forceSync()
            }

            is AppEvent.CancelSyncAll -> {
                manager.cancelAllSyncs()
            }

            is AppEvent.StartSync -> {
                // Returns early when the pair is already queued, so repeated start events don't
                // enqueue it twice.
                if (manager.isSyncQueued(appEvent.folderPair.toFolderPairInfo())) {
                    return
                }
                manager.startSyncTask(appEvent.folderPair, null, appEvent.schedule)
            }

            is AppEvent.CancelSync -> {
                manager.cancelSync(appEvent.folderPair.toFolderPairInfo())
            }

            // Webhook calls are handled by the webhook manager.
            is AppEvent.CallWebhook,
            is AppEvent.CallWebhookSyncStatus,
            is AppEvent.CallWebhookSyncFinished -> {}
        }
    }
}
