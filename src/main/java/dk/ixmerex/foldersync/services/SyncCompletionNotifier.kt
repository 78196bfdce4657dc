package dk.ixmerex.foldersync.services

import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.classForLog

/**
 * Told when a sync ends. The user is notified through NotificationHandler; on a desktop this only
 * logs the outcome.
 */
class SyncCompletionNotifier {
    fun notifySuccess() {
        Logger.info(classForLog(), "Sync completed successfully")
    }

    fun notifyFailure() {
        Logger.info(classForLog(), "Sync completed with failure")
    }

    fun onSyncCompleted() {
        Logger.info(classForLog(), "Sync completed")
    }
}
