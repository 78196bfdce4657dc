/*
 * Declares what the automation feature needs from its storage and runtime. It runs triggers,
 * manages events, conditions and actions, and links conditions and actions to events. Conditions
 * and actions are stored separately from events and are attached through the link and unlink
 * calls.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.automation.model.AutomationEventResult
import dk.ixmerex.foldersync.automation.model.AutomationTrigger
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto

interface AutomationStore {
    /**
     * This suspends and returns a nullable result, while fireTrigger returns nothing to its
     * caller.
     */
    suspend fun runTrigger(trigger: AutomationTrigger): AutomationEventResult?
    fun fireTrigger(trigger: AutomationTrigger)

    fun getEvents(): List<AutomationEvent>
    fun upsertEvent(event: AutomationEvent): AutomationEvent
    fun removeEvent(event: AutomationEvent)
    fun triggerEventManually(event: AutomationEvent)

    fun getConditions(): List<AutomationCondition>
    fun getConditionsForEvent(event: AutomationEvent): List<AutomationCondition>
    /**
     * This counts how many events link the condition, so one condition can be shared by several
     * events.
     */
    fun getEventLinkCount(condition: AutomationCondition): Long
    fun upsertCondition(condition: AutomationCondition): AutomationCondition
    fun deleteCondition(condition: AutomationCondition)
    fun linkCondition(event: AutomationEvent, condition: AutomationCondition)
    fun unlinkCondition(event: AutomationEvent, condition: AutomationCondition)

    fun getActions(): List<AutomationAction>
    fun getActionsForEvent(event: AutomationEvent): List<AutomationAction>
    fun getEventLinkCount(action: AutomationAction): Long
    /**
     * The action is saved together with an optional webhook, and the saved action is returned.
     */
    fun upsertAction(action: AutomationAction, webhook: WebhookUiDto?): AutomationAction
    fun deleteAction(action: AutomationAction)
    fun linkAction(event: AutomationEvent, action: AutomationAction)
    fun unlinkAction(event: AutomationEvent, action: AutomationAction)

    fun reset()
}
