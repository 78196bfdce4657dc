/*
 * Records, per folder pair and item key, the size, modification time and checksums last seen on
 * the left and right sides. update writes one record with a SQLite upsert and then reads back its
 * id. getSyncedFileMapForFolderPair loads all records of a pair keyed by itemKey, and the delete
 * methods remove one, several or all of a pair's records.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSyncedFile
import dk.ixmerex.foldersync.database.repo.v2.FolderPairSyncedFileRepo

/** One record per folder pair and itemKey; update finds the record by those two, whether or not syncedFile is given. */
class FolderPairSyncedFileRepoImpl(private val db: FolderSyncDatabase) : FolderPairSyncedFileRepo {

    override fun update(
        syncedFile: FolderPairSyncedFile?,
        folderPair: FolderPair,
        itemKey: String,
        leftFile: ProviderFile,
        rightFile: ProviderFile,
        leftChecksumMd5: String?,
        rightChecksumMd5: String?,
        leftChecksumSha1: String?,
        rightChecksumSha1: String?,
    ): FolderPairSyncedFile {
        // Built first so that the stored values and the returned object agree. A file with no
        // modified date is stored with time 0, and the id 0 is replaced once the row's real id is
        // read back.
        val record = FolderPairSyncedFile(
            id = 0,
            folderPair = folderPair,
            itemKey = itemKey,
            leftModifiedTime = leftFile.modified?.time ?: 0,
            leftChecksumMd5 = leftChecksumMd5,
            leftChecksumSha1 = leftChecksumSha1,
            leftSize = leftFile.size,
            rightModifiedTime = rightFile.modified?.time ?: 0,
            rightChecksumMd5 = rightChecksumMd5,
            rightChecksumSha1 = rightChecksumSha1,
            rightSize = rightFile.size
        )
        // ON CONFLICT on (folderPair_id, itemKey) needs a unique index on those columns in SQLite.
        // On a clash it overwrites every stored value with the new one from excluded and keeps the
        // row's id.
        db.update(
            "INSERT INTO folderpair_syncedfile (folderPair_id, itemKey, leftModifiedTime, leftChecksumMd5, " +
                "leftChecksumSha1, leftSize, rightModifiedTime, rightChecksumMd5, rightChecksumSha1, rightSize) " +
                "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(folderPair_id, itemKey) DO UPDATE SET " +
                "leftModifiedTime = excluded.leftModifiedTime, leftChecksumMd5 = excluded.leftChecksumMd5, " +
                "leftChecksumSha1 = excluded.leftChecksumSha1, leftSize = excluded.leftSize, " +
                "rightModifiedTime = excluded.rightModifiedTime, rightChecksumMd5 = excluded.rightChecksumMd5, " +
                "rightChecksumSha1 = excluded.rightChecksumSha1, rightSize = excluded.rightSize",
            folderPair.id, itemKey, record.leftModifiedTime, leftChecksumMd5, leftChecksumSha1, record.leftSize,
            record.rightModifiedTime, rightChecksumMd5, rightChecksumSha1, record.rightSize
        )
        // The id is looked up by key because an update on conflict keeps the row's existing id.
        // first() throws if no row matches.
        val id = db.query("SELECT id FROM folderpair_syncedfile WHERE folderPair_id = ? AND itemKey = ?", folderPair.id, itemKey) {
            it.int("id")
        }.first()
        return record.copy(id = id)
    }

    /**
     * Every record returned refers to the passed folderPair object, and associateBy keeps the last
     * record for a repeated itemKey.
     */
    override fun getSyncedFileMapForFolderPair(folderPair: FolderPair): Map<String, FolderPairSyncedFile> =
        db.query("SELECT * FROM folderpair_syncedfile WHERE folderPair_id = ?", folderPair.id) {
            FolderPairSyncedFile(
                id = it.int("id"),
                folderPair = folderPair,
                itemKey = it.text("itemKey")!!,
                leftModifiedTime = it.long("leftModifiedTime"),
                leftChecksumMd5 = it.text("leftChecksumMd5"),
                leftChecksumSha1 = it.text("leftChecksumSha1"),
                leftSize = it.long("leftSize"),
                rightModifiedTime = it.long("rightModifiedTime"),
                rightChecksumMd5 = it.text("rightChecksumMd5"),
                rightChecksumSha1 = it.text("rightChecksumSha1"),
                rightSize = it.long("rightSize")
            )
        }.associateBy { it.itemKey }

    override fun deleteByFolderPairId(folderPairId: Int) {
        db.update("DELETE FROM folderpair_syncedfile WHERE folderPair_id = ?", folderPairId)
    }

    override fun deleteByFolderPairAndKey(folderPair: FolderPair, itemKey: String) {
        db.update("DELETE FROM folderpair_syncedfile WHERE folderPair_id = ? AND itemKey = ?", folderPair.id, itemKey)
    }

    override fun deleteByFolderPairAndKeys(folderPair: FolderPair, keys: Set<String>) {
        // Deletes in batches of 500 keys, so each statement binds at most 501 parameters and stays
        // within SQLite's limit on bound parameters. For example, 1,200 keys run three deletes of
        // 500, 500 and 200, and an empty set runs no statement at all.
        keys.chunked(500).forEach { chunk ->
            db.update(
                "DELETE FROM folderpair_syncedfile WHERE folderPair_id = ? AND itemKey IN (${chunk.joinToString { "?" }})",
                folderPair.id, *chunk.toTypedArray()
            )
        }
    }
}
