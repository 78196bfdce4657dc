/*
 * Closed set of sync progress states, so a when over them needs no else branch.
 */
package dk.ixmerex.foldersync.sync.observer

sealed class FileSyncProgressAction {
    data object Idle : FileSyncProgressAction()

    data object Started : FileSyncProgressAction()

    data object Syncing : FileSyncProgressAction()

    data object Analyzing : FileSyncProgressAction()

    data object ComparingFiles : FileSyncProgressAction()

    /**
     * Only these two states carry data: the name being checked.
     */
    data class CheckingFolder(val folderName: String) : FileSyncProgressAction()

    data class CheckingFile(val fileName: String) : FileSyncProgressAction()
}
