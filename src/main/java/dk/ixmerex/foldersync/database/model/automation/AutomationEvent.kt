package dk.ixmerex.foldersync.database.model.automation

import dk.ixmerex.foldersync.automation.model.AutomationEventType

/**
 * Event that can be used to trigger an automation
 * @param id The id of the event
 * @param name The name of the event
 * @param type The type of the event
 * @param cronSchedule The cron schedule for the event
 * @property disabled Whether the event is disabled
 */
data class AutomationEvent(
    val id: Int = 0,
    val name: String = "",
    val type: AutomationEventType = AutomationEventType.AppStarted,
    val cronSchedule: String? = null,
    val disabled: Boolean = false
)
