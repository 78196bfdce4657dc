/*
 * Reloads the automation event list for a filter, or for the stored events filter when none is
 * passed. It then writes the list, the filter and a closed dialog to the UI state in one update.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.domain.models.ErrorEventType
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.domain.models.MessageEventType
import kotlinx.coroutines.flow.update

/**
 * Refresh the event list.
 */
internal fun AutomationViewModel.refreshEventList(filtersType: FilterChipType?) {
    try {
        val actualFiltersType = filtersType ?: uiStateFlow().value.eventsFilter
        val eventItems = getEvents(actualFiltersType)

        uiStateFlow().update {
            it.copy(
                events = eventItems,
                eventsFilter = actualFiltersType,
                uiDialog = null
            )
        }
    } catch (e: Exception) {
        // If getEvents fails, the list and filter stay as they were, and only a toast carrying the
        // exception message is posted.
        uiStateFlow().update {
            it.copy(
                uiEvent = AutomationUiEvent.Toast(
                    message = MessageEventType.Error(
                        ErrorEventType.UnknownError(
                            errMsg = e.message
                        )
                    )
                )
            )
        }
    }
}
