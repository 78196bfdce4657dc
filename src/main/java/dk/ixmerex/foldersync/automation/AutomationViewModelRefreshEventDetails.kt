/*
 * Builds the detail panel for one chosen automation event and marks that event as selected in the
 * event list, all in one update of the view model's UI state. Missing filters fall back to the
 * current selection's filters. Conditions and actions are each fetched twice: once with the shown
 * filter for display, and once with Added for the counts. Any exception turns into an error toast
 * instead of a state change.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.domain.models.ErrorEventType
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.domain.models.MessageEventType
import kotlinx.coroutines.flow.update

/**
 * Refresh the details for the selected event.
 */
internal fun AutomationViewModel.refreshEventDetails(
    conditionsFilter: FilterChipType?,
    actionsFilter: FilterChipType?,
    selectedEvent: AutomationEvent
) {
    try {
        // A null filter keeps the selected event's current filter, or All if nothing is selected.
        val actualConditionsFilter =
            conditionsFilter ?: uiStateFlow().value.selected?.conditionsFilter
            ?: FilterChipType.All

        val actualActionsFilter =
            actionsFilter ?: uiStateFlow().value.selected?.actionsFilter ?: FilterChipType.All

        // The counts sum items across every category returned for Added. For example, categories
        // holding 2 and 3 items give a count of 5, whatever filter is shown.
        uiStateFlow().update { uiState ->
            val selectedEventWithDetails = AutomationEventUiDto(
                event = selectedEvent,
                conditions = getEventConditions(
                    selectedEvent,
                    actualConditionsFilter
                ),
                actions = getEventActions(selectedEvent, actualActionsFilter),
                actionsFilter = actualActionsFilter,
                conditionsFilter = actualConditionsFilter,
                conditionsCount = getEventConditions(selectedEvent, FilterChipType.Added).sumOf { it.items.size },
                actionsCount = getEventActions(selectedEvent, FilterChipType.Added).sumOf { it.items.size }
            )

            val updatedEvents = uiState.events.map { category ->
                val transformedItems = category.items.map { item ->
                    if (item is EventPropertyUiDto.Event) {
                        // Every event row is rewritten, so an earlier selection is cleared and
                        // only rows whose id matches the selected event are marked.
                        item.copy(isSelected = item.item.id == selectedEvent.id)
                    } else {
                        item
                    }
                }
                category.copy(items = transformedItems)
            }

            // Setting uiDialog to null closes any open dialog once the new selection is in place.
            uiState.copy(
                events = updatedEvents,
                selected = selectedEventWithDetails,
                uiDialog = null
            )
        }

    } catch (e: Exception) {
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
