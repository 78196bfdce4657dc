/*
 * Maps a finished sync's folder-pair version to its event name, one fixed string per version.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.FolderPairVersion

fun getEventName(finished: NotificationType.SyncFinished): String {
    return when (finished.folderPairIdentifier.version) {
        FolderPairVersion.V1 -> "sync_finished"
        FolderPairVersion.V2 -> "sync_finished_v2"
    }
}
