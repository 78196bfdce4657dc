/*
 * Declares storage for automation event log entries: list all, create or update, delete by id, and
 * list the entries for one event id.
 */
package dk.ixmerex.foldersync.database.repo.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationEventLog

interface AutomationEventLogRepo {
    fun getItems(): List<AutomationEventLog>
    fun createOrUpdate(item: AutomationEventLog): AutomationEventLog
    fun deleteById(id: Int)
    fun getItemsForEventId(id: Int): List<AutomationEventLog>
}
