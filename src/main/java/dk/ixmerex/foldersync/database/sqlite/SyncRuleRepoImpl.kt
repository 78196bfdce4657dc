/*
 * Stores sync rules in the syncrule table through the shared database helper and maps rows back to
 * SyncRule objects. Writes go through the columns and values pair, and reads go through select and
 * read. Each rule's folder pair is fetched again through the database's folder pair repo.
 * createSyncRule and updateSyncRule write the id they get back into the passed object and return
 * that same object.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.SyncRule
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import java.sql.ResultSet

class SyncRuleRepoImpl(private val db: FolderSyncDatabase) : SyncRuleRepo {

    /**
     * Must list the same columns in the same order as values builds its list, since the two are
     * matched by position.
     */
    private val columns = listOf("folderPair_id", "syncRule", "stringValue", "longValue", "includeRule", "createdDate")

    private fun values(r: SyncRule) =
        listOf(r.folderPair?.id, r.syncRule, r.stringValue, r.longValue, r.includeRule, r.createdDate)

    /**
     * A null folderPair_id gives a null folderPair; otherwise one extra folder pair lookup runs
     * for each row read.
     */
    private fun read(rs: ResultSet) = SyncRule(
        id = rs.int("id"),
        folderPair = rs.intOrNull("folderPair_id")?.let { db.folderPairRepo.getFolderPair(it) },
        syncRule = rs.enum("syncRule"),
        stringValue = rs.text("stringValue"),
        longValue = rs.long("longValue"),
        includeRule = rs.bool("includeRule"),
        createdDate = rs.date("createdDate")
    )

    /**
     * where is spliced into the SQL as text, while args are handed to query separately for its ?
     * placeholders.
     */
    private fun select(where: String, vararg args: Any?): List<SyncRule> =
        db.query("SELECT * FROM syncrule $where", *args) { read(it) }

    override fun createSyncRule(syncRule: SyncRule): SyncRule {
        syncRule.id = db.insert("syncrule", columns, values(syncRule))
        return syncRule
    }

    override fun updateSyncRule(syncRule: SyncRule): SyncRule {
        syncRule.id = db.upsert("syncrule", columns, values(syncRule), syncRule.id)
        return syncRule
    }

    override fun deleteSyncRule(syncRule: SyncRule) {
        db.update("DELETE FROM syncrule WHERE id = ?", syncRule.id)
    }

    override fun deleteSyncRuleByFolderPairId(folderPairId: Int) {
        db.update("DELETE FROM syncrule WHERE folderPair_id = ?", folderPairId)
    }

    override fun getSyncRule(syncRuleId: Int): SyncRule? = select("WHERE id = ?", syncRuleId).firstOrNull()

    /**
     * includeRule is compared with 1 here and 0 below, the stored form of the boolean, and ORDER
     * BY id returns rules in id order.
     */
    override fun getIncludeSyncRulesByFolderPair(folderPairId: Int): List<SyncRule> =
        select("WHERE folderPair_id = ? AND includeRule = 1 ORDER BY id", folderPairId)

    override fun getExcludeSyncRulesByFolderPair(folderPairId: Int): List<SyncRule> =
        select("WHERE folderPair_id = ? AND includeRule = 0 ORDER BY id", folderPairId)

    override fun getSyncRulesListByFolderPairId(folderPairId: Int): List<SyncRule> =
        select("WHERE folderPair_id = ? ORDER BY id", folderPairId)

    override fun getSyncRulesCountFolderPairId(folderPairId: Int): Long =
        db.count("SELECT COUNT(*) FROM syncrule WHERE folderPair_id = ?", folderPairId)
}
