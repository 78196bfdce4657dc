/*
 * Loads automation logs, optionally narrowed to one event, joins each to its event and publishes
 * them as screen state. refreshData runs in viewModelScope on the IO dispatcher, builds the rows
 * and replaces the whole log list; it runs once at construction and again on each refresh or
 * successful delete. Load or delete errors become a toast uiEvent that stays in the state until
 * resetUiEvent clears it.
 */
package dk.ixmerex.foldersync.automation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventLogRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventRepo
import dk.ixmerex.foldersync.domain.models.ErrorEventType
import dk.ixmerex.foldersync.domain.models.MessageEventType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AutomationLogListViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val logRepository: AutomationEventLogRepo,
    private val eventRepository: AutomationEventRepo,
) : ViewModel() {
    private val mutableUiState = MutableStateFlow(AutomationLogListUiState())
    val uiState: StateFlow<AutomationLogListUiState> = mutableUiState.asStateFlow()

    init {
        refreshData()
    }

    /**
     * The screen calls this after showing the toast; otherwise the old uiEvent is carried along by
     * every later logs update.
     */
    fun resetUiEvent() {
        mutableUiState.update { it.copy(uiEvent = null) }
    }

    fun onAction(action: AutomationLogListUiAction) {
        when (action) {
            is AutomationLogListUiAction.DeleteLog -> {
                // deleteById runs on the caller's thread, not in a coroutine; only its failure
                // reaches this catch, since refreshData handles its own errors inside its
                // coroutine.
                try {
                    logRepository.deleteById(action.id)
                    // Reload only after the delete returned, so the removed log is absent from the
                    // new list.
                    refreshData()
                } catch (e: Exception) {
                    mutableUiState.update {
                        it.copy(
                            uiEvent =
                                AutomationLogListUiEvent.Toast(
                                    MessageEventType.Error(
                                        ErrorEventType.UnknownError(e.message),
                                    ),
                                ),
                        )
                    }
                }
            }
            AutomationLogListUiAction.Refresh -> {
                refreshData()
            }
        }
    }

    private fun refreshData() {
        // Each call launches an independent coroutine, so overlapping refreshes may finish in any
        // order and the last one to write sets the list.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // -1 when no event is given: show the logs of all events
                val eventId = savedStateHandle.get<Int>("eventId") ?: -1
                // For example, eventId 5 loads only the logs of event 5, while a missing key loads
                // every log.
                val logs =
                    if (eventId != -1) {
                        logRepository.getItemsForEventId(eventId)
                    } else {
                        logRepository.getItems()
                    }
                val events = eventRepository.getItems()
                // associateBy keeps the last event for a duplicate id; a log whose eventId matches
                // no event gets a null event.
                val eventMap = events.associateBy { it.id }
                val logItemState =
                    logs.map { log ->
                        AutomationEventLogItemUiState(
                            log = log,
                            event = eventMap[log.eventId],
                        )
                    }

                // Replaces the list wholesale; copy keeps any pending uiEvent.
                mutableUiState.update {
                    it.copy(logs = logItemState)
                }
            } catch (e: Exception) {
                // On failure the previous logs stay and only the toast is set; e.message may be
                // null.
                mutableUiState.update {
                    it.copy(
                        uiEvent =
                            AutomationLogListUiEvent.Toast(
                                MessageEventType.Error(
                                    ErrorEventType.UnknownError(e.message),
                                ),
                            ),
                    )
                }
            }
        }
    }
}
