/*
 * Stores automation events in automation_event and manages their many-to-many links to conditions
 * and actions in automation_event_condition and automation_event_action. Linked rows are read with
 * a join and mapped by the read functions of AutomationConditionRepoImpl and
 * AutomationActionRepoImpl, so they match what those repositories return. Linking needs both sides
 * saved already, since only their ids are written.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventRepo

/** Events, and their links to conditions and actions (deleting either side removes its links). */
class AutomationEventRepoImpl(private val db: FolderSyncDatabase) : AutomationEventRepo {

    private val columns = listOf("name", "type", "cronSchedule", "disabled")

    private fun select(where: String, vararg args: Any?): List<AutomationEvent> =
        db.query("SELECT * FROM automation_event $where", *args) {
            AutomationEvent(
                id = it.int("id"),
                name = it.text("name")!!,
                type = it.enum("type")!!,
                cronSchedule = it.text("cronSchedule"),
                disabled = it.bool("disabled")
            )
        }

    override fun getItems(): List<AutomationEvent> = select("ORDER BY id")

    override fun getItem(id: Int): AutomationEvent? = select("WHERE id = ?", id).firstOrNull()

    /**
     * The returned copy carries the id from db.upsert, while the passed event is left as it was.
     */
    override fun createOrUpdate(event: AutomationEvent): AutomationEvent = event.copy(
        id = db.upsert("automation_event", columns, listOf(event.name, event.type, event.cronSchedule, event.disabled), event.id)
    )

    override fun delete(event: AutomationEvent) {
        db.update("DELETE FROM automation_event WHERE id = ?", event.id)
    }

    /**
     * Selecting only c.* gives the columns AutomationConditionRepoImpl.read expects. The results
     * follow condition id, not the order in which the links were made.
     */
    override fun getConditionsForEvent(event: AutomationEvent): List<AutomationCondition> =
        db.query(
            "SELECT c.* FROM automation_condition c JOIN automation_event_condition l ON l.condition_id = c.id " +
                "WHERE l.event_id = ? ORDER BY c.id", event.id
        ) { AutomationConditionRepoImpl.read(it) }

    override fun addConditionForEvent(event: AutomationEvent, condition: AutomationCondition) {
        // INSERT OR IGNORE makes SQLite skip the row instead of failing when it would break a
        // constraint, so adding the same link twice raises no error.
        db.update("INSERT OR IGNORE INTO automation_event_condition (event_id, condition_id) VALUES (?, ?)", event.id, condition.id)
    }

    override fun removeConditionForEvent(event: AutomationEvent, condition: AutomationCondition) {
        // Only the link row is removed; the condition itself stays in automation_condition.
        db.update("DELETE FROM automation_event_condition WHERE event_id = ? AND condition_id = ?", event.id, condition.id)
    }

    override fun getActionsForEvent(event: AutomationEvent): List<AutomationAction> =
        db.query(
            "SELECT a.* FROM automation_action a JOIN automation_event_action l ON l.action_id = a.id " +
                "WHERE l.event_id = ? ORDER BY a.id", event.id
        ) { AutomationActionRepoImpl.read(it) }

    override fun addActionForEvent(event: AutomationEvent, action: AutomationAction) {
        db.update("INSERT OR IGNORE INTO automation_event_action (event_id, action_id) VALUES (?, ?)", event.id, action.id)
    }

    override fun removeActionForEvent(event: AutomationEvent, action: AutomationAction) {
        db.update("DELETE FROM automation_event_action WHERE event_id = ? AND action_id = ?", event.id, action.id)
    }
}
