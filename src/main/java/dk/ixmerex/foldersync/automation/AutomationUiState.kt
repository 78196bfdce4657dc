/*
 * Holds the automation screen state as an immutable data class. Its defaults give no events, no
 * selection, the All filter, and no pending event or dialog.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.domain.models.FilterChipType

data class AutomationUiState(
    val events: List<EventPropertyUiCategory> = emptyList(),
    val selected: AutomationEventUiDto? = null,
    val eventsFilter: FilterChipType = FilterChipType.All,
    val uiEvent: AutomationUiEvent? = null,
    val uiDialog: AutomationUiDialog? = null,
)
