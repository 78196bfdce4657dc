/*
 * Records, for one item key in a folder pair, the modification time, size and optional MD5 and
 * SHA-1 checksums for the left and right sides.
 */
package dk.ixmerex.foldersync.database.model.v2

/**
 * Each checksum is nullable, so either or both may be absent for a side.
 */
data class FolderPairSyncedFile(
    val id: Int,
    val folderPair: FolderPair,
    val itemKey: String,
    val leftModifiedTime: Long,
    val leftChecksumMd5: String?,
    val leftChecksumSha1: String?,
    val leftSize: Long,
    val rightModifiedTime: Long,
    val rightChecksumMd5: String?,
    val rightChecksumSha1: String?,
    val rightSize: Long
)
