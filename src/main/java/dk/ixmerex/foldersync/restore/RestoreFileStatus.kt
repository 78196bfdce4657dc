/*
 * Reports one restore attempt: a status, an optional description and path, and add, update and
 * delete counts for accounts and folder pairs, all defaulting to zero.
 */
package dk.ixmerex.foldersync.restore

data class RestoreFileStatus(
    val restoreStatus: RestoreStatus,
    val description: String? = null,
    val filePath: String? = null,
    val accountsDeleted: Int = 0,
    val accountsAdded: Int = 0,
    val accountsUpdated: Int = 0,
    val folderPairsDeleted: Int = 0,
    val folderPairsAdded: Int = 0,
    val folderPairsUpdated: Int = 0,
    val accountsToAuthenticate: List<Int> = emptyList(),
)
