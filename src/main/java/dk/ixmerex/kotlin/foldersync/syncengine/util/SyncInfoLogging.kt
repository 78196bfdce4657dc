package dk.ixmerex.kotlin.foldersync.syncengine.util

import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.extensions.debugFolderPair
import dk.ixmerex.foldersync.extensions.debugFolderPairSchedule
import dk.ixmerex.kotlin.core.logging.SyncLogger

/**
 * Writes the settings a V2 sync runs with (the pair's and the schedule's) to the log, when logging
 * is on.
 */
fun logSyncInfo(tag: String, loggingEnabled: Boolean, folderPair: FolderPair, schedule: FolderPairSchedule) {
    if (!loggingEnabled) {
        return
    }
    SyncLogger.info(tag, "Starting sync of folderPair (${folderPair.name}) with schedule (${schedule.name})")
    folderPair.debugFolderPair()
    schedule.debugFolderPairSchedule()
}
