/*
 * Keeps synced file records in the syncedfile table and in an in-memory map keyed by path, for one
 * folder pair at a time. Each record can sit in the map twice, under its local path and under its
 * remote path, so removals scan the map's values by id or field instead of removing by key. save
 * is the write path for update and updateMd5Checksum. It returns a new copy carrying the stored id
 * and does not change the object passed in.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.SyncedFile
import dk.ixmerex.foldersync.database.repo.SyncedFileRepo
import java.util.concurrent.ConcurrentHashMap

/**
 * loadSyncedFileInfoForFolderPair reads the records of one folder pair into memory; getSyncedFileByPath
 * then finds a record there by its local or its remote path. update and the deletes keep that copy in
 * step with the table.
 */
class SyncedFileRepoImpl(private val db: FolderSyncDatabase) : SyncedFileRepo {

    private val columns = listOf(
        "folderPair_id", "localPath", "modifiedTime", "remotePath", "remoteModifiedTime", "isFolder",
        "md5Checksum", "remoteChecksum"
    )

    /**
     * Holds only what the last load read plus later saves; a path shared by two records keeps
     * whichever record was put last.
     */
    private val syncedFiles = ConcurrentHashMap<String, SyncedFile>()

    private fun values(f: SyncedFile) = listOf(
        f.folderPair?.id, f.localPath, f.modifiedTime, f.remotePath, f.remoteModifiedTime, f.isFolder,
        f.md5Checksum, f.remoteChecksum
    )

    private fun save(syncedFile: SyncedFile): SyncedFile {
        val saved = syncedFile.copy(id = db.upsert("syncedfile", columns, values(syncedFile), syncedFile.id))
        // forget runs before the puts because it removes every entry with the old id; run
        // afterwards, it would also drop the entries just put whenever the id stays the same.
        forget(syncedFile)
        saved.localPath?.let { syncedFiles[it] = saved }
        saved.remotePath?.let { syncedFiles[it] = saved }
        return saved
    }

    private fun forget(syncedFile: SyncedFile) {
        syncedFiles.values.removeIf { it.id == syncedFile.id }
    }

    override fun updateMd5Checksum(syncedFile: SyncedFile, md5Checksum: String?): SyncedFile =
        save(syncedFile.copy(md5Checksum = md5Checksum))

    /**
     * file1 is the local file when file1IsKey, else file2 is; the other one is the remote file.
     */
    override fun update(
        syncedFile: SyncedFile?,
        folderPair: FolderPair,
        file1: ProviderFile,
        file2: ProviderFile,
        file1IsKey: Boolean,
        localFileChecksum: String?,
    ): SyncedFile {
        // Example: with file1IsKey false, file2 supplies localPath, modifiedTime and isFolder, and
        // file1 the remote fields; a missing modified date is stored as 0, and id 0 is passed when
        // no record is given.
        val localFile = if (file1IsKey) file1 else file2
        val remoteFile = if (file1IsKey) file2 else file1
        return save(
            SyncedFile(
                id = syncedFile?.id ?: 0,
                folderPair = folderPair,
                localPath = localFile.path,
                modifiedTime = localFile.modified?.time ?: 0,
                remotePath = remoteFile.path,
                remoteModifiedTime = remoteFile.modified?.time ?: 0,
                isFolder = localFile.isDirectory,
                md5Checksum = localFileChecksum,
                remoteChecksum = remoteFile.md5Checksum
            )
        )
    }

    override fun delete(syncedFile: SyncedFile?) {
        if (syncedFile == null) return
        db.update("DELETE FROM syncedfile WHERE id = ?", syncedFile.id)
        forget(syncedFile)
    }

    override fun loadSyncedFileInfoForFolderPair(folderPair: FolderPair) {
        // Clearing first means loading one folder pair drops the records of any pair loaded before
        // it.
        syncedFiles.clear()
        db.query("SELECT * FROM syncedfile WHERE folderPair_id = ?", folderPair.id) {
            SyncedFile(
                id = it.int("id"),
                folderPair = folderPair,
                localPath = it.text("localPath"),
                modifiedTime = it.long("modifiedTime"),
                remotePath = it.text("remotePath"),
                remoteModifiedTime = it.long("remoteModifiedTime"),
                isFolder = it.bool("isFolder"),
                md5Checksum = it.text("md5Checksum"),
                remoteChecksum = it.text("remoteChecksum")
            )
        }.forEach { file ->
            file.localPath?.let { syncedFiles[it] = file }
            file.remotePath?.let { syncedFiles[it] = file }
        }
    }

    /**
     * Looks only in the map, never in the table, so it returns null for a null file, and for any
     * path until its folder pair has been loaded.
     */
    override fun getSyncedFileByPath(file: ProviderFile?): SyncedFile? = file?.let { syncedFiles[it.path] }

    override fun deleteByFolderPairId(folderPairId: Int) {
        db.update("DELETE FROM syncedfile WHERE folderPair_id = ?", folderPairId)
        syncedFiles.values.removeIf { it.folderPair?.id == folderPairId }
    }

    override fun deleteByFolderPairAndPath(folderPair: FolderPair, localFile: ProviderFile?) {
        if (localFile == null) return
        db.update("DELETE FROM syncedfile WHERE folderPair_id = ? AND localPath = ?", folderPair.id, localFile.path)
        // The table delete matches only localPath, while removeIf drops every map entry of a
        // matching record, including the one under its remote path.
        syncedFiles.values.removeIf { it.folderPair?.id == folderPair.id && it.localPath == localFile.path }
    }
}
