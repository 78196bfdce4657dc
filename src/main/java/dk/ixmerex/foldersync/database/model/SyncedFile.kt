/*
 * Immutable record of one synced entry in a folder pair, holding its local and remote paths,
 * modification times and checksums.
 */
package dk.ixmerex.foldersync.database.model

data class SyncedFile(
    val id: Int = 0,
    val folderPair: FolderPair? = null,
    val localPath: String? = null,
    val modifiedTime: Long = 0,
    val remotePath: String? = null,
    val remoteModifiedTime: Long = 0,
    val isFolder: Boolean = false,
    val md5Checksum: String? = null,
    val remoteChecksum: String? = null,
)
