package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.domain.models.FilterChipType

/**
 * An event with its condition and action categories, each with its own filter chip, and the
 * numbers of conditions and actions added to it.
 */
data class AutomationEventUiDto(
    val event: AutomationEvent,
    val conditions: List<EventPropertyUiCategory>,
    val actions: List<EventPropertyUiCategory>,
    val actionsFilter: FilterChipType,
    val conditionsFilter: FilterChipType,
    val conditionsCount: Int = 0,
    val actionsCount: Int = 0,
)
