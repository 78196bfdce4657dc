package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.enums.SyncDirection

/**
 * Synchronization element of two repository files in one logical synchronization
 *
 * ex. single file or folder
 *
 * @param itemKey          The absolute path of this item
 * @param leftAction       Specifies how the two element should be synchronized on left
 * @param leftFile         Left repository file
 * @param rightAction      Specifies how the two element should be synchronized on right
 * @param rightFile        Right repository file
 * @param parent           Parent item of this file sync element
 * @param children         List of children
 * @param completionStatus Completion status
 */
data class FileSyncElement(
    val itemKey: String,
    var leftAction: FileSyncAction,
    val leftFile: ProviderFile,
    var rightAction: FileSyncAction,
    val rightFile: ProviderFile,
    val parent: FileSyncElement?,
    val children: MutableList<FileSyncElement> = mutableListOf(),
    var completionStatus: FileSyncElementStatus = FileSyncElementStatus.Pending,
) {
    /**
     * Only the key is printed. The generated data class toString would print parent and children,
     * and a child's parent lists that child again, so printing either would recurse without end.
     * For the same reason equals and hashCode go by identity.
     */
    override fun toString(): String {
        return itemKey
    }

    override fun equals(other: Any?): Boolean = this === other

    override fun hashCode(): Int = System.identityHashCode(this)
}

/**
 * Clears pending deletes on this element and on every ancestor, walking up through parent until it
 * is null.
 */
fun FileSyncElement.resetDeleteActions() {
    if (leftAction == FileSyncAction.Delete) {
        leftAction = FileSyncAction.None
    }
    if (rightAction == FileSyncAction.Delete) {
        rightAction = FileSyncAction.None
    }
    parent?.resetDeleteActions()
}

/**
 * Keeps this folder: its own deletes are cancelled, and a NotFound side becomes CreateFolder only
 * when the direction writes to that side. Ancestor deletes are cleared too, so the path survives.
 */
fun FileSyncElement.applyDirectionActions(direction: SyncDirection) {
    if (leftAction == FileSyncAction.Delete) {
        leftAction = FileSyncAction.None
    }
    if (leftAction == FileSyncAction.NotFound) {
        if (direction == SyncDirection.TwoWay || direction == SyncDirection.ToLeftFolder) {
            leftAction = FileSyncAction.CreateFolder
        }
    }
    if (rightAction == FileSyncAction.Delete) {
        rightAction = FileSyncAction.None
    }
    if (rightAction == FileSyncAction.NotFound) {
        if (direction == SyncDirection.TwoWay || direction == SyncDirection.ToRightFolder) {
            rightAction = FileSyncAction.CreateFolder
        }
    }
    parent?.resetDeleteActions()
}

/**
 * Children are resolved first, so a child's CreateFolder may already have become Ignore. A folder
 * with no children passes all(), because all() is true on an empty list.
 */
fun FileSyncElement.resolveEmptyFolders() {
    // Recursively call for all children
    children.forEach { it.resolveEmptyFolders() }

    // If left folder is a create folder and all children are ignore or noactions then set to that instead and stop
    if (leftAction == FileSyncAction.CreateFolder) {
        if (children.all { it.leftAction is FileSyncAction.Ignore || it.leftAction is FileSyncAction.None }) {
            leftAction =
                FileSyncAction.Ignore(reason = FileIgnoreReason.FolderSyncEmptyFolder)
            // Returning here means rightAction is not checked for this element.
            return
        }
    }
    // If right folder is a create folder and all children are ignore or noactions then set to that instead
    if (rightAction == FileSyncAction.CreateFolder) {
        if (children.all { it.rightAction is FileSyncAction.Ignore || it.rightAction is FileSyncAction.None }) {
            rightAction =
                FileSyncAction.Ignore(reason = FileIgnoreReason.FolderSyncEmptyFolder)
        }
    }
}

/**
 * Recursive: true if any element or descendant has a delete, create, conflict or transfer on the
 * left. None, NotFound and Ignore do not count.
 */
fun List<FileSyncElement>.hasLeftChanges(): Boolean {
    return any {
        it.leftAction is FileSyncAction.Delete ||
                it.leftAction is FileSyncAction.CreateFolder ||
                it.leftAction is FileSyncAction.Conflict ||
                it.leftAction is FileSyncAction.Transfer ||
                it.children.hasLeftChanges()
    }
}

fun List<FileSyncElement>.hasRightChanges(): Boolean {
    return any {
        it.rightAction is FileSyncAction.Delete
                || it.rightAction is FileSyncAction.CreateFolder ||
                it.rightAction is FileSyncAction.Conflict ||
                it.rightAction is FileSyncAction.Transfer ||
                it.children.hasRightChanges()
    }
}
