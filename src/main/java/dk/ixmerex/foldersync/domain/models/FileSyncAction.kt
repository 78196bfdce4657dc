package dk.ixmerex.foldersync.domain.models

/**
 * Synchronization operations to synchronize two sides of a file tree.
 *
 *
 */
sealed class FileSyncAction {
    /**
     * NOP - this node does not need any action, this can happen for the root node, folder already exists, certain files should be ignored
     */
    data object None : FileSyncAction()

    /**
     * Delete this item
     */
    data object Delete : FileSyncAction()

    /**
     * File was not found in repository
     */
    data object NotFound : FileSyncAction()

    /**
     * Folder needs to be created on the other side
     */
    data object CreateFolder : FileSyncAction()

    /**
     * There is a conflict between two sides, for some reason, ex. last modified date, file length pr etags
     */
    data class Conflict(val reason: FileChangeReason) : FileSyncAction()

    /**
     * Ignore this item from synchronization, filter, recycle bin folder, file type etc.
     */
    data class Ignore(val reason: FileIgnoreReason) : FileSyncAction()

    /**
     * Copy this file to the other side. fileExists tells whether the target already has a file
     * there; keepAndRenameExisting (default false) asks to keep that existing file under a new
     * name.
     */
    data class Transfer(val fileExists: Boolean, val keepAndRenameExisting: Boolean = false) : FileSyncAction()

    companion object {
        @JvmField
        var counter: Int = 0
    }
}
