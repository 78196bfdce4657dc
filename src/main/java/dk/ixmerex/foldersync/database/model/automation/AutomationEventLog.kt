package dk.ixmerex.foldersync.database.model.automation

import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import java.util.Date

/**
 * Represents the log entry of an event being triggered
 * @param id The id of the log entry
 * @param time The time the event was triggered
 * @param eventId The id of the event that was triggered
 * @param message The message associated with the event
 * @param state The state of the event
 */
data class AutomationEventLog(
    val id: Int = 0,
    val time: Date = Date(),
    val eventId: Int = 0,
    val message: String = "",
    val state: AutomationEventLogStatus = AutomationEventLogStatus.None
)
