/*
 * Declares storage for records of files synced within a folder pair. Each record is updated from
 * two ProviderFile values, a file1IsKey flag and an optional local checksum. Records can have
 * their MD5 checksum changed, be loaded for a pair, be found by path, or be deleted singly, by
 * pair and path, or by pair id.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.SyncedFile

interface SyncedFileRepo {
    fun updateMd5Checksum(syncedFile: SyncedFile, md5Checksum: String?): SyncedFile
    fun update(
        syncedFile: SyncedFile?,
        folderPair: FolderPair,
        file1: ProviderFile,
        file2: ProviderFile,
        file1IsKey: Boolean,
        localFileChecksum: String?,
    ): SyncedFile
    fun delete(syncedFile: SyncedFile?)
    fun loadSyncedFileInfoForFolderPair(folderPair: FolderPair)
    fun getSyncedFileByPath(file: ProviderFile?): SyncedFile?
    fun deleteByFolderPairId(folderPairId: Int)
    fun deleteByFolderPairAndPath(folderPair: FolderPair, localFile: ProviderFile?)
}
