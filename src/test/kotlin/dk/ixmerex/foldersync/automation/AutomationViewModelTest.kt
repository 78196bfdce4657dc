/*
 * Drives AutomationViewModel and AutomationLogListViewModel through their UI actions against a
 * real FolderSyncApp database, then checks both the emitted uiState and the rows in the repos.
 * Actions are handled off the test thread, so each check first waits with await for a state
 * matching a predicate, and fails after 10 seconds through withTimeout. dialog() waits for a
 * dialog of a given type and returns it; that is how the tests get the blank event, condition or
 * action the model prepares before saving.
 */
package dk.ixmerex.foldersync.automation

import androidx.lifecycle.SavedStateHandle
import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.automation.AutomationUiAction.AddCondition
import dk.ixmerex.foldersync.automation.AutomationUiAction.ConfirmDeleteAction
import dk.ixmerex.foldersync.automation.AutomationUiAction.ConfirmDeleteEvent
import dk.ixmerex.foldersync.automation.AutomationUiAction.CreateAction
import dk.ixmerex.foldersync.automation.AutomationUiAction.CreateCondition
import dk.ixmerex.foldersync.automation.AutomationUiAction.CreateEvent
import dk.ixmerex.foldersync.automation.AutomationUiAction.DeleteAction
import dk.ixmerex.foldersync.automation.AutomationUiAction.DeleteEvent
import dk.ixmerex.foldersync.automation.AutomationUiAction.RemoveCondition
import dk.ixmerex.foldersync.automation.AutomationUiAction.SaveAction
import dk.ixmerex.foldersync.automation.AutomationUiAction.SaveCondition
import dk.ixmerex.foldersync.automation.AutomationUiAction.SaveEvent
import dk.ixmerex.foldersync.automation.AutomationUiDialog.DeleteActionDialog
import dk.ixmerex.foldersync.automation.AutomationUiDialog.DeleteEventDialog
import dk.ixmerex.foldersync.automation.AutomationUiDialog.EditActionDialog
import dk.ixmerex.foldersync.automation.AutomationUiDialog.EditConditionDialog
import dk.ixmerex.foldersync.automation.AutomationUiDialog.EditEventDialog
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.automation.AutomationEventLog
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.foldersync.enums.ScheduleInterval
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

/**
 * The automation screens' view models as the window builds them, on the program's database.
 */
class AutomationViewModelTest {

    @TempDir
    lateinit var dir: File

    private val app by lazy { FolderSyncApp(File(dir, "data")) }
    private val db get() = app.database
    /**
     * Built lazily, after dir is set, on the app's automation store and on the pair and webhook
     * repos.
     */
    private val model by lazy { AutomationViewModel(app.automationStore, db.folderPairV2Repo, db.webhookRepo) }

    /**
     * Returns the first value of the flow, current or later, that matches; withTimeout turns a
     * hang into a failure after 10 s.
     */
    private fun <T> StateFlow<T>.await(predicate: (T) -> Boolean): T =
        runBlocking { withTimeout(10_000) { first(predicate) } }

    private fun await(predicate: (AutomationUiState) -> Boolean) = model.uiState.await(predicate)

    private inline fun <reified T : AutomationUiDialog> dialog(): T = await { it.uiDialog is T }.uiDialog as T

    /**
     * Flattens the selected event's condition groups into their conditions; fails if no event is
     * selected.
     */
    private fun AutomationUiState.shownConditions() = selected!!.conditions.flatMap { it.items }
        .map { (it as EventPropertyUiDto.Condition).item }

    @Test
    fun `an event gets a new condition and a new webhook action, edited and removed, then is deleted`() {
        // CreateEvent opens an edit dialog holding a blank event, which is then saved with a name
        // and type.
        model.onUiAction(CreateEvent)
        val newEvent = dialog<EditEventDialog>().event
        model.onUiAction(SaveEvent(newEvent.copy(name = "Nightly", type = AutomationEventType.ManualTrigger), true))
        val event = await { it.selected != null }.selected!!.event
        assertEquals(listOf("Nightly"), db.automationEventRepo.getItems().map { it.name })

        model.onUiAction(CreateCondition)
        val newCondition = dialog<EditConditionDialog>().condition
        // Saving a condition while an event is selected links it to that event, which shows as
        // conditionsCount 1.
        model.onUiAction(SaveCondition(newCondition.copy(type = AutomationConditionType.TimeAfter, value = "1000")))
        await { it.selected?.conditionsCount == 1 }
        val condition = db.automationEventRepo.getConditionsForEvent(event).single()
        // Saving an existing condition changes its value in place, and the event still has exactly
        // one condition.
        model.onUiAction(SaveCondition(condition.copy(value = "2000")))
        await { state -> state.shownConditions().any { it.value == "2000" } }
        assertEquals(listOf("2000"), db.automationEventRepo.getConditionsForEvent(event).map { it.value })
        // Removing unlinks the condition but keeps its row, so the condition repo still holds one
        // item.
        model.onUiAction(RemoveCondition(condition))
        await { it.selected?.conditionsCount == 0 }
        assertTrue(db.automationEventRepo.getConditionsForEvent(event).isEmpty())
        assertEquals(1, db.automationConditionRepo.getItems().size)

        model.onUiAction(CreateAction)
        val newAction = dialog<EditActionDialog>().action
        // A webhook action is saved together with a new webhook (id 0), and the action then points
        // to it through webhookId.
        model.onUiAction(
            SaveAction(newAction.copy(type = AutomationActionType.WebHook), WebhookUiDto(0, webhookUrl = "http://localhost/a"))
        )
        await { it.selected?.actionsCount == 1 }
        val action = db.automationEventRepo.getActionsForEvent(event).single()
        // Saving with the action's own webhookId updates that webhook's URL.
        model.onUiAction(SaveAction(action, WebhookUiDto(action.webhookId!!, webhookUrl = "http://localhost/b")))
        await { state -> state.selected!!.actions.flatMap { it.items }.any { (it as EventPropertyUiDto.Action).webhook?.webhookUrl == "http://localhost/b" } }
        assertEquals("http://localhost/b", db.webhookRepo.getWebhook(action.webhookId!!)!!.webhookUrl)
        // Delete first shows a confirm dialog with the count of events using the action, here 1;
        // only the confirm removes the action's row.
        model.onUiAction(DeleteAction(action))
        assertEquals(1L, dialog<DeleteActionDialog>().eventCount)
        model.onUiAction(ConfirmDeleteAction(action))
        await { it.selected?.actionsCount == 0 && it.uiDialog == null }
        assertTrue(db.automationActionRepo.getItems().isEmpty())

        // The event is deleted the same way, through its confirm dialog, after which nothing is
        // selected.
        model.onUiAction(DeleteEvent(event))
        model.onUiAction(ConfirmDeleteEvent(dialog<DeleteEventDialog>().event))
        await { it.selected == null && it.events.isEmpty() }
        assertTrue(db.automationEventRepo.getItems().isEmpty())
    }

    @Test
    fun `a weekly or monthly cron with a space after a comma opens for editing as an advanced schedule`() {
        // Crons with a space after the comma in the weekday or day-of-month field open as
        // Advanced, with the cron text unchanged.
        for (cron in listOf("0 5 * * 1, 2", "0 5 1, 15 * *")) {
            val event = AutomationEvent(name = "E", type = AutomationEventType.Schedule, cronSchedule = cron)
            model.onUiAction(AutomationUiAction.EditEvent(event))
            assertEquals(ScheduleInterval.Advanced(cron), dialog<EditEventDialog>().scheduleInterval)
            // Clears the dialog, so the next round's dialog() waits for a new one.
            model.resetUiEvent()
        }
    }

    @Test
    fun `conditions are grouped by requirement and by what the event type supports, and filtered`() {
        val store = app.automationStore
        val event = store.upsertEvent(AutomationEvent(name = "E", type = AutomationEventType.ManualTrigger))
        fun condition(type: AutomationConditionType) = store.upsertCondition(AutomationCondition(type = type, value = "1"))
        // Four conditions, one per group: required is linked here, optional is added through the
        // model, and the other two stay unlinked, split by whether the ManualTrigger event
        // supports their type.
        val required = condition(AutomationConditionType.TimeAfter)
        val optional = condition(AutomationConditionType.FolderPairPreviousSyncState)
        val available = condition(AutomationConditionType.TimeBefore)
        val unavailable = condition(AutomationConditionType.SyncStateIs)
        store.linkCondition(event, required)

        model.onUiAction(AutomationUiAction.SelectEvent(event))
        model.onUiAction(AddCondition(optional))
        await { it.selected?.conditionsCount == 2 }

        // Maps each group shown under the filter to its condition ids, so the whole grouping is
        // compared at once.
        fun shown(filter: FilterChipType) = model.getEventConditions(event, filter)
            .associate { category -> category.type to category.items.map { (it as EventPropertyUiDto.Condition).item.id } }
        assertEquals(
            mapOf(
                EventRelationUiType.AddedConditionRequired(AutomationConditionType.TimeAfter) to listOf(required.id),
                EventRelationUiType.AddedConditionOptional(AutomationConditionType.FolderPairPreviousSyncState) to listOf(optional.id),
                EventRelationUiType.Available to listOf(available.id),
                EventRelationUiType.Unavailable to listOf(unavailable.id),
            ),
            shown(FilterChipType.All)
        )
        // Added keeps only the linked conditions and Available only the unlinked ones, whatever
        // group they fall in.
        assertEquals(setOf(required.id, optional.id), shown(FilterChipType.Added).values.flatten().toSet())
        assertEquals(setOf(available.id, unavailable.id), shown(FilterChipType.Available).values.flatten().toSet())
    }

    @Test
    fun `the event log lists the entries of one event or of all, and deletes one`() {
        val event = db.automationEventRepo.createOrUpdate(AutomationEvent(name = "E", type = AutomationEventType.ManualTrigger))
        val log = db.automationEventLogRepo.createOrUpdate(
            AutomationEventLog(eventId = event.id, message = "done", state = AutomationEventLogStatus.Success)
        )
        // A log entry whose event id matches no event, to check how the list shows it.
        val orphan = db.automationEventLogRepo.createOrUpdate(AutomationEventLog(eventId = event.id + 1, message = "gone"))

        // The view model reads eventId from its saved state; -1 lists every entry.
        fun logModel(eventId: Int) = AutomationLogListViewModel(
            SavedStateHandle(mapOf("eventId" to eventId)), db.automationEventLogRepo, db.automationEventRepo
        )
        val all = logModel(-1).uiState.await { it.logs.size == 2 }.logs
        // The orphan entry is listed with a null event.
        assertEquals(mapOf(log.id to "E", orphan.id to null), all.associate { it.log.id to it.event?.name })

        val one = logModel(event.id)
        assertEquals(listOf(log.id), one.uiState.await { it.logs.isNotEmpty() }.logs.map { it.log.id })
        // Deleting through the model removes only that row; the orphan stays in the repo.
        one.onAction(AutomationLogListUiAction.DeleteLog(log.id))
        one.uiState.await { it.logs.isEmpty() }
        assertEquals(listOf(orphan.id), db.automationEventLogRepo.getItems().map { it.id })
    }
}
