package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.android.providers.file.ProviderFile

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
     */
    override fun toString(): String {
        return itemKey
    }
}
