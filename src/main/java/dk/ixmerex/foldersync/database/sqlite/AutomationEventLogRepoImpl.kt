/*
 * Stores log entries for automation events in automation_event_log and lists them, either all of
 * them or those of one event.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.automation.AutomationEventLog
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventLogRepo

/** Lists are newest first. */
class AutomationEventLogRepoImpl(private val db: FolderSyncDatabase) : AutomationEventLogRepo {

    private val columns = listOf("time", "eventId", "message", "state")

    /**
     * Entries with the same time come out by id descending, so the later insert comes first. The
     * where text goes in front of this fixed ORDER BY.
     */
    private fun select(where: String, vararg args: Any?): List<AutomationEventLog> =
        db.query("SELECT * FROM automation_event_log $where ORDER BY time DESC, id DESC", *args) {
            AutomationEventLog(
                id = it.int("id"),
                time = it.date("time")!!,
                eventId = it.int("eventId"),
                message = it.text("message")!!,
                state = it.enum("state")!!
            )
        }

    /**
     * An empty where clause lists every entry.
     */
    override fun getItems(): List<AutomationEventLog> = select("")

    /**
     * The id returned by db.upsert goes on a copy, and the passed item keeps its old id.
     */
    override fun createOrUpdate(item: AutomationEventLog): AutomationEventLog = item.copy(
        id = db.upsert("automation_event_log", columns, listOf(item.time, item.eventId, item.message, item.state), item.id)
    )

    override fun deleteById(id: Int) {
        db.update("DELETE FROM automation_event_log WHERE id = ?", id)
    }

    override fun getItemsForEventId(id: Int): List<AutomationEventLog> = select("WHERE eventId = ?", id)
}
