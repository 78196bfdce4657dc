/*
 * Declares storage for v2 synced-file records of a folder pair, each identified by an item key
 * string. A record is updated from left and right ProviderFile values, with optional MD5 and SHA-1
 * checksums for each side. A pair's records are read as a map by key and deleted by pair, by one
 * key or by a set of keys.
 */
package dk.ixmerex.foldersync.database.repo.v2

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSyncedFile

interface FolderPairSyncedFileRepo {
    fun update(
        syncedFile: FolderPairSyncedFile?,
        folderPair: FolderPair,
        itemKey: String,
        leftFile: ProviderFile,
        rightFile: ProviderFile,
        leftChecksumMd5: String?,
        rightChecksumMd5: String?,
        leftChecksumSha1: String?,
        rightChecksumSha1: String?,
    ): FolderPairSyncedFile
    fun getSyncedFileMapForFolderPair(folderPair: FolderPair): Map<String, FolderPairSyncedFile>
    fun deleteByFolderPairId(folderPairId: Int)
    fun deleteByFolderPairAndKey(folderPair: FolderPair, itemKey: String)
    fun deleteByFolderPairAndKeys(folderPair: FolderPair, keys: Set<String>)
}
