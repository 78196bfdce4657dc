/*
 * Pairs an automation log entry with its event, or null when none matches.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.automation.AutomationEventLog

data class AutomationEventLogItemUiState(
    val log: AutomationEventLog,
    val event: AutomationEvent?,
)
