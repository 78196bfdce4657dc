/*
 * Persists AutomationAction rows in the automation_action table and counts how many events link to
 * a given action.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.repo.automation.AutomationActionRepo
import java.sql.ResultSet

class AutomationActionRepoImpl(private val db: FolderSyncDatabase) : AutomationActionRepo {

    private val columns = listOf("name", "type", "value", "webhookId")

    override fun getItems(): List<AutomationAction> =
        db.query("SELECT * FROM automation_action ORDER BY id") { read(it) }

    /**
     * The passed action stays as it was, and a copy carrying the id returned by db.upsert comes
     * back.
     */
    override fun createOrUpdate(action: AutomationAction): AutomationAction = action.copy(
        id = db.upsert(
            "automation_action", columns, listOf(action.name, action.type, action.value, action.webhookId), action.id
        )
    )

    override fun delete(action: AutomationAction) {
        db.update("DELETE FROM automation_action WHERE id = ?", action.id)
    }

    override fun getEventLinkCount(action: AutomationAction): Long =
        db.count("SELECT COUNT(*) FROM automation_event_action WHERE action_id = ?", action.id)

    companion object {
        // Lives in the companion so AutomationEventRepoImpl can map its joined rows with it. Name,
        // type and value are required, and the !! throws when any of them is null.
        fun read(rs: ResultSet) = AutomationAction(
            id = rs.int("id"),
            name = rs.text("name")!!,
            type = rs.enum("type")!!,
            value = rs.text("value")!!,
            webhookId = rs.intOrNull("webhookId")
        )
    }
}
