/*
 * Backs the automation screen. UI actions pass through onUiAction into handle, which calls the
 * automation store and then refreshes the state. The get functions build the grouped and filtered
 * lists of events, conditions and actions. All state sits in one MutableStateFlow of
 * AutomationUiState and is changed only by copy: a one-off event such as a toast or a URL stays in
 * uiEvent until resetUiEvent clears it, and the open dialog sits in uiDialog. Saves, deletes,
 * links and unlinks end with refreshEventList and, while an event is selected,
 * refreshEventDetails, so the list counts and the details follow every change.
 */
package dk.ixmerex.foldersync.automation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dk.ixmerex.foldersync.automation.model.supportedActionTypes
import dk.ixmerex.foldersync.automation.model.supportedConditionTypes
import dk.ixmerex.foldersync.automation.model.useOrOperator
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.mappers.toWebhookUiDto
import dk.ixmerex.foldersync.domain.models.ErrorEventType
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.domain.models.MessageEventType
import dk.ixmerex.foldersync.enums.ScheduleInterval
import dk.ixmerex.foldersync.enums.ScheduleIntervalIntValue
import dk.ixmerex.foldersync.extensions.parseScheduleInterval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model of the automation screen: the events, the selected event with its conditions and
 * actions, and the open dialog. Every action runs through the automation store, one at a time on
 * an IO thread, in the order the screen sends them.
 */
class AutomationViewModel(
    private val automationStore: AutomationStore,
    private val folderPairRepo: FolderPairV2Repo,
    private val webhookRepo: WebhookRepo,
) : ViewModel() {
    /**
     * The single source of screen state; uiState exposes the same flow read-only.
     */
    private val mutableUiState = MutableStateFlow(AutomationUiState())
    val uiState: StateFlow<AutomationUiState> = mutableUiState.asStateFlow()
    /**
     * limitedParallelism(1) is what puts everything in one line: the initial load and every action
     * launched on this dispatcher run one after another, so none of them interleave their store
     * calls or state reads.
     */
    private val dispatcher = Dispatchers.IO.limitedParallelism(1)

    init {
        // Uses the same dispatcher, so an action sent during start-up waits until the first list
        // load has finished.
        viewModelScope.launch(dispatcher) { refreshEventList(null) }
    }

    /**
     * Returns the same flow that backs uiState, in its writable form.
     */
    fun uiStateFlow(): MutableStateFlow<AutomationUiState> = mutableUiState

    /**
     * Clears the pending one-off event; the open dialog is closed too unless closeDialog is false.
     */
    fun resetUiEvent(closeDialog: Boolean = true) {
        // update re-runs the lambda if the state changed in between, so both fields come from one
        // snapshot.
        mutableUiState.update {
            it.copy(uiEvent = null, uiDialog = if (closeDialog) null else it.uiDialog)
        }
    }

    fun onUiAction(action: AutomationUiAction) {
        // handle does not suspend, so each coroutine finishes before the next one starts, and
        // actions complete in the order they were launched.
        viewModelScope.launch(dispatcher) {
            try {
                handle(action)
            } catch (e: Exception) {
                mutableUiState.update {
                    it.copy(
                        uiEvent = AutomationUiEvent.Toast(
                            MessageEventType.Error(ErrorEventType.UnknownError(e.message))
                        )
                    )
                }
            }
        }
    }

    private fun handle(action: AutomationUiAction) {
        // Read once before the branch, so every branch compares against the event that was
        // selected when the action began, even after the branch clears the selection.
        val selectedEvent = mutableUiState.value.selected?.event
        when (action) {
            AutomationUiAction.Back -> {
                // The selection is cleared before the list refresh; getEvents reads it to mark the
                // highlighted entry.
                mutableUiState.update { it.copy(selected = null) }
                refreshEventList(null)
            }
            // null asks for the logs of all events; ShowLogsForEvent passes a single event id
            // instead.
            AutomationUiAction.ClickShowLogs -> showEvent(AutomationUiEvent.ShowLogs(null))
            AutomationUiAction.ClickShowUserGuide -> showEvent(AutomationUiEvent.OpenUrl(USER_GUIDE_URL))
            // dismissDialog = false asks that the open dialog stay open while the page opens.
            AutomationUiAction.GetCronInfo -> showEvent(AutomationUiEvent.OpenUrl(CRON_INFO_URL, dismissDialog = false))

            // A new event starts from a blank AutomationEvent on the one-hour default, enabled,
            // and its type can still be chosen.
            AutomationUiAction.CreateEvent -> showDialog(
                AutomationUiDialog.EditEventDialog(AutomationEvent(), DEFAULT_SCHEDULE, allowTypeChange = true, disabled = false)
            )
            is AutomationUiAction.EditEvent -> showDialog(
                AutomationUiDialog.EditEventDialog(
                    action.event,
                    action.event.cronSchedule?.parseScheduleInterval() ?: DEFAULT_SCHEDULE,
                    allowTypeChange = false,
                    disabled = action.event.disabled
                )
            )
            is AutomationUiAction.SaveEvent -> {
                // The returned event is used from here on, so the id compared and shown below is
                // the one the store holds.
                val event = automationStore.upsertEvent(action.event)
                refreshEventList(null)
                // Details reload when the save asks to open the event, or when the saved event is
                // the one already open. For example, renaming event 5 while 5 is selected updates
                // the detail view too.
                if (action.openEvent || selectedEvent?.id == event.id) refreshEventDetails(null, null, event)
            }
            is AutomationUiAction.SelectEvent -> refreshEventDetails(null, null, action.event)
            is AutomationUiAction.ShowLogsForEvent -> showEvent(AutomationUiEvent.ShowLogs(action.event.id))
            is AutomationUiAction.DeleteEvent -> showDialog(AutomationUiDialog.DeleteEventDialog(action.event))
            is AutomationUiAction.ConfirmDeleteEvent -> {
                // The selection is dropped only when the deleted event is the selected one;
                // deleting another event keeps the open details.
                automationStore.removeEvent(action.event)
                if (selectedEvent?.id == action.event.id) mutableUiState.update { it.copy(selected = null) }
                refreshEventList(null)
            }
            is AutomationUiAction.TriggerEvent -> automationStore.triggerEventManually(action.event)

            AutomationUiAction.CreateCondition -> showDialog(
                AutomationUiDialog.EditConditionDialog(AutomationCondition(), true, folderPairRepo.getFolderPairs())
            )
            is AutomationUiAction.EditCondition -> showDialog(
                AutomationUiDialog.EditConditionDialog(action.condition, false, folderPairRepo.getFolderPairs())
            )
            is AutomationUiAction.SaveCondition -> {
                val condition = automationStore.upsertCondition(action.condition)
                // Only a condition whose incoming id is 0, one not stored before, is linked to the
                // selected event, so editing an existing condition never links it twice. When no
                // event is selected, a new condition is stored unlinked.
                if (action.condition.id == 0 && selectedEvent != null) automationStore.linkCondition(selectedEvent, condition)
                refreshSelected()
            }
            is AutomationUiAction.DeleteCondition -> showDialog(
                AutomationUiDialog.DeleteConditionDialog(action.condition, automationStore.getEventLinkCount(action.condition))
            )
            is AutomationUiAction.ConfirmDeleteCondition -> {
                automationStore.deleteCondition(action.condition)
                refreshSelected()
            }
            is AutomationUiAction.AddCondition -> {
                // With no selected event nothing is linked, but the lists still refresh.
                selectedEvent?.let { automationStore.linkCondition(it, action.condition) }
                refreshSelected()
            }
            is AutomationUiAction.RemoveCondition -> {
                selectedEvent?.let { automationStore.unlinkCondition(it, action.condition) }
                refreshSelected()
            }

            AutomationUiAction.CreateAction -> showDialog(
                AutomationUiDialog.EditActionDialog(AutomationAction(), true, null, folderPairRepo.getFolderPairs())
            )
            is AutomationUiAction.EditAction -> showDialog(
                AutomationUiDialog.EditActionDialog(action.action, false, action.webhook, folderPairRepo.getFolderPairs())
            )
            is AutomationUiAction.SaveAction -> {
                // The webhook from the action is handed to the store together with the action
                // itself.
                val saved = automationStore.upsertAction(action.action, action.webhook)
                // The same rule as for conditions: only new actions (id 0) are linked to the
                // selected event.
                if (action.action.id == 0 && selectedEvent != null) automationStore.linkAction(selectedEvent, saved)
                refreshSelected()
            }
            is AutomationUiAction.DeleteAction -> showDialog(
                AutomationUiDialog.DeleteActionDialog(action.action, automationStore.getEventLinkCount(action.action))
            )
            is AutomationUiAction.ConfirmDeleteAction -> {
                automationStore.deleteAction(action.action)
                refreshSelected()
            }
            is AutomationUiAction.AddAction -> {
                selectedEvent?.let { automationStore.linkAction(it, action.action) }
                refreshSelected()
            }
            is AutomationUiAction.RemoveAction -> {
                selectedEvent?.let { automationStore.unlinkAction(it, action.action) }
                refreshSelected()
            }

            is AutomationUiAction.FilterEvents -> refreshEventList(action.filter)
            is AutomationUiAction.FilterConditions -> selectedEvent?.let { refreshEventDetails(action.filter, null, it) }
            is AutomationUiAction.FilterActions -> selectedEvent?.let { refreshEventDetails(null, action.filter, it) }
        }
    }

    /**
     * Replaces only uiEvent and keeps any open dialog.
     */
    private fun showEvent(event: AutomationUiEvent) = mutableUiState.update { it.copy(uiEvent = event) }

    /**
     * Replaces only uiDialog and keeps any pending event.
     */
    private fun showDialog(dialog: AutomationUiDialog) = mutableUiState.update { it.copy(uiDialog = dialog) }

    /**
     * The counts in the event list and the details of the selected event both change when its
     * conditions or actions do.
     */
    private fun refreshSelected() {
        // The list refresh comes first; the details refresh follows only while an event is still
        // selected.
        refreshEventList(null)
        mutableUiState.value.selected?.let { refreshEventDetails(null, null, it.event) }
    }

    /**
     * The events passing the filter, one category per event type.
     */
    fun getEvents(filter: FilterChipType): List<EventPropertyUiCategory> {
        // Read once, so every entry is compared against the same selection.
        val selectedId = mutableUiState.value.selected?.event?.id
        // Each event costs two more store queries, one for its condition count and one for its
        // action count.
        return automationStore.getEvents()
            .filter {
                // Only Enabled and Disabled narrow the list; any other chip keeps every event.
                when (filter) {
                    FilterChipType.Enabled -> !it.disabled
                    FilterChipType.Disabled -> it.disabled
                    else -> true
                }
            }
            .map {
                // The last argument is true only for the selected event; with nothing selected,
                // selectedId is null and no entry matches.
                EventPropertyUiDto.Event(
                    it,
                    automationStore.getConditionsForEvent(it).size,
                    automationStore.getActionsForEvent(it).size,
                    it.id == selectedId
                )
            }
            .groupBy { it.item.type }
            .map { (type, items) -> EventPropertyUiCategory(EventRelationUiType.Event(type), items) }
            .sortedWith(CategoryTypeComparator())
    }

    /**
     * The event's conditions by type (required when all of a type must hold, optional when one
     * is enough), then the other conditions that its type supports, then the rest.
     */
    fun getEventConditions(event: AutomationEvent, filter: FilterChipType): List<EventPropertyUiCategory> {
        val added = automationStore.getConditionsForEvent(event)
        // Matching is by id, so a stored condition counts as added even when other fields of the
        // two copies differ.
        val others = automationStore.getConditions().filter { c -> added.none { it.id == c.id } }
        val supported = event.type.supportedConditionTypes()
        // A condition without a folder pair, or whose pair no longer exists, gets a null name.
        val folderPairs = folderPairRepo.getFolderPairs().associate { it.id to it.name }
        fun dto(c: AutomationCondition) = EventPropertyUiDto.Condition(c, c.folderPairId?.let { folderPairs[it] })
        val addedCategories = added.groupBy { it.type }.map { (type, items) ->
            EventPropertyUiCategory(
                if (type.useOrOperator()) EventRelationUiType.AddedConditionOptional(type)
                else EventRelationUiType.AddedConditionRequired(type),
                items.map(::dto)
            )
        }
        // For example, if the event's type supports A and B and the unlinked conditions have types
        // A and C, the A condition goes to available and the C condition to unavailable.
        val (available, unavailable) = others.partition { it.type in supported }
        return filterCategories(addedCategories, available.map(::dto), unavailable.map(::dto), filter)
            .sortedWith(CategoryTypeComparator())
    }

    /**
     * The event's actions by type, then the other actions that its type supports, then the rest.
     */
    fun getEventActions(event: AutomationEvent, filter: FilterChipType): List<EventPropertyUiCategory> {
        val added = automationStore.getActionsForEvent(event)
        val others = automationStore.getActions().filter { a -> added.none { it.id == a.id } }
        val supported = event.type.supportedActionTypes()
        // The keys are folder pair ids as strings, because a.value is looked up directly; a value
        // that is no folder pair id yields a null name.
        val folderPairs = folderPairRepo.getFolderPairs().associate { it.id.toString() to it.name }
        fun dto(a: AutomationAction) = EventPropertyUiDto.Action(
            a,
            folderPairs[a.value],
            a.webhookId?.let { id ->
                webhookRepo.getWebhook(id)?.toWebhookUiDto(webhookRepo.getWebhookPropertiesByWebhookId(id))
            }
        )
        val addedCategories = added.groupBy { it.type }.map { (type, items) ->
            EventPropertyUiCategory(EventRelationUiType.AddedAction(type), items.map(::dto))
        }
        val (available, unavailable) = others.partition { it.type in supported }
        return filterCategories(addedCategories, available.map(::dto), unavailable.map(::dto), filter)
            .sortedWith(CategoryTypeComparator())
    }

    /**
     * Added shows the event's own items, Available the items that could be added, All everything.
     */
    private fun filterCategories(
        added: List<EventPropertyUiCategory>,
        available: List<EventPropertyUiDto>,
        unavailable: List<EventPropertyUiDto>,
        filter: FilterChipType
    ): List<EventPropertyUiCategory> {
        // Empty lists are dropped, so the screen shows no heading without items.
        val availableCategories = listOfNotNull(
            available.takeIf { it.isNotEmpty() }?.let { EventPropertyUiCategory(EventRelationUiType.Available, it) },
            unavailable.takeIf { it.isNotEmpty() }?.let { EventPropertyUiCategory(EventRelationUiType.Unavailable, it) },
        )
        // For example, Added on an event with nothing linked returns an empty list; every filter
        // other than Added and Available gets both parts.
        return when (filter) {
            FilterChipType.Added -> added
            FilterChipType.Available -> availableCategories
            else -> added + availableCategories
        }
    }

    companion object {
        private const val CRON_INFO_URL = "https://en.wikipedia.org/wiki/Cron"
        private const val USER_GUIDE_URL = ""
        /**
         * Every one hour; used for new events and whenever a stored schedule is missing or cannot
         * be parsed.
         */
        private val DEFAULT_SCHEDULE = ScheduleInterval.Hourly(ScheduleIntervalIntValue.Every(1))
    }
}
