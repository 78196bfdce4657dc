/*
 * Declares storage for automation events and for the conditions and actions linked to them. Events
 * are listed, fetched by id, saved with createOrUpdate or deleted. Conditions and actions are
 * attached to an event and detached from it through matching add and remove calls.
 */
package dk.ixmerex.foldersync.database.repo.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent

interface AutomationEventRepo {
    fun getItems(): List<AutomationEvent>
    fun getItem(id: Int): AutomationEvent?
    fun createOrUpdate(event: AutomationEvent): AutomationEvent
    fun delete(event: AutomationEvent)
    /**
     * Reads back the conditions linked to the event through addConditionForEvent;
     * getActionsForEvent does the same for actions.
     */
    fun getConditionsForEvent(event: AutomationEvent): List<AutomationCondition>
    fun addConditionForEvent(event: AutomationEvent, condition: AutomationCondition)
    fun removeConditionForEvent(event: AutomationEvent, condition: AutomationCondition)
    fun getActionsForEvent(event: AutomationEvent): List<AutomationAction>
    fun addActionForEvent(event: AutomationEvent, action: AutomationAction)
    fun removeActionForEvent(event: AutomationEvent, action: AutomationAction)
}
