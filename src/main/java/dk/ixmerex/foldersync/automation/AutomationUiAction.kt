/*
 * Defines the closed set of user intents an automation screen can emit: navigation, and create,
 * save, edit, delete and filter steps for events, conditions and actions. Object variants carry no
 * payload. Data class variants carry the entity or filter they apply to, so two intents with equal
 * payloads compare equal.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto

/**
 * Being sealed, every implementation must sit in this module and package, so a when over it can be
 * exhaustive without an else branch.
 */
sealed interface AutomationUiAction {

    data object Back : AutomationUiAction
    data object ClickShowLogs : AutomationUiAction
    data object ClickShowUserGuide : AutomationUiAction
    data object GetCronInfo : AutomationUiAction

    data object CreateEvent : AutomationUiAction
    data class SelectEvent(val event: AutomationEvent) : AutomationUiAction
    data class SaveEvent(
        val event: AutomationEvent,
        val openEvent: Boolean,
    ) : AutomationUiAction

    data class EditEvent(val event: AutomationEvent) : AutomationUiAction
    data class ShowLogsForEvent(val event: AutomationEvent) : AutomationUiAction
    data class DeleteEvent(val event: AutomationEvent) : AutomationUiAction
    /**
     * Each Delete variant has a matching Confirm variant carrying the same entity type, so
     * deletion can be split into a request and a confirmation.
     */
    data class ConfirmDeleteEvent(val event: AutomationEvent) : AutomationUiAction
    data class TriggerEvent(val event: AutomationEvent) : AutomationUiAction

    data object CreateCondition : AutomationUiAction
    data class SaveCondition(val condition: AutomationCondition) : AutomationUiAction
    data class EditCondition(val condition: AutomationCondition) : AutomationUiAction
    data class DeleteCondition(val condition: AutomationCondition) : AutomationUiAction
    data class ConfirmDeleteCondition(val condition: AutomationCondition) : AutomationUiAction

    data object CreateAction : AutomationUiAction
    /**
     * The webhook is nullable, so an action may be saved or edited without webhook data.
     */
    data class SaveAction(
        val action: AutomationAction,
        val webhook: WebhookUiDto?,
    ) : AutomationUiAction

    data class EditAction(
        val action: AutomationAction,
        val webhook: WebhookUiDto?,
    ) : AutomationUiAction

    data class DeleteAction(val action: AutomationAction) : AutomationUiAction
    data class ConfirmDeleteAction(val action: AutomationAction) : AutomationUiAction

    data class AddCondition(val condition: AutomationCondition) : AutomationUiAction
    data class AddAction(val action: AutomationAction) : AutomationUiAction
    data class RemoveCondition(val condition: AutomationCondition) : AutomationUiAction
    data class RemoveAction(val action: AutomationAction) : AutomationUiAction

    /**
     * Each list has its own filter intent, so events, conditions and actions can each be filtered
     * separately.
     */
    data class FilterEvents(val filter: FilterChipType) : AutomationUiAction
    data class FilterConditions(val filter: FilterChipType) : AutomationUiAction
    data class FilterActions(val filter: FilterChipType) : AutomationUiAction
}
