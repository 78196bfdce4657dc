/*
 * Persists AutomationCondition rows in automation_condition, each optionally tied to a folder
 * pair, and counts the events that use a condition.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.repo.automation.AutomationConditionRepo
import java.sql.ResultSet

class AutomationConditionRepoImpl(private val db: FolderSyncDatabase) : AutomationConditionRepo {

    private val columns = listOf("name", "type", "value", "folderPairId")

    override fun getItems(): List<AutomationCondition> =
        db.query("SELECT * FROM automation_condition ORDER BY id") { read(it) }

    /**
     * Returns a copy with the id given back by db.upsert, so callers must keep the returned object
     * rather than the one they passed.
     */
    override fun createOrUpdate(condition: AutomationCondition): AutomationCondition = condition.copy(
        id = db.upsert(
            "automation_condition", columns,
            listOf(condition.name, condition.type, condition.value, condition.folderPairId), condition.id
        )
    )

    override fun delete(condition: AutomationCondition) {
        db.update("DELETE FROM automation_condition WHERE id = ?", condition.id)
    }

    /**
     * Counts the rows in the link table automation_event_condition for this condition; zero means
     * no event uses it.
     */
    override fun getEventLinkCount(condition: AutomationCondition): Long =
        db.count("SELECT COUNT(*) FROM automation_event_condition WHERE condition_id = ?", condition.id)

    companion object {
        // AutomationEventRepoImpl calls this on c.* rows, so it must keep matching the
        // automation_condition columns.
        fun read(rs: ResultSet) = AutomationCondition(
            id = rs.int("id"),
            name = rs.text("name")!!,
            type = rs.enum("type")!!,
            value = rs.text("value")!!,
            folderPairId = rs.intOrNull("folderPairId")
        )
    }
}
