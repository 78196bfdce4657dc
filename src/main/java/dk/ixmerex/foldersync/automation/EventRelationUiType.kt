/*
 * Defines a closed set of UI relation states. Four data-class variants each wrap one automation
 * event, action or condition type, and two objects carry no value. Because the interface is
 * sealed, a `when` over it can cover every case without an else branch.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventType

sealed interface EventRelationUiType {
    data class Event(val eventType: AutomationEventType) : EventRelationUiType {
        /**
         * Replaces the generated text so the wrapped value shows as type, e.g. Event(type=X)
         * rather than Event(eventType=X).
         */
        override fun toString(): String = "Event(type=$eventType)"
    }

    data class AddedAction(val actionType: AutomationActionType) : EventRelationUiType {
        override fun toString(): String = "AddedAction(type=$actionType)"
    }

    /**
     * The required and optional variants wrap the same condition type. Only the class tells them
     * apart, so the two are never equal even for the same condition.
     */
    data class AddedConditionRequired(val conditionType: AutomationConditionType) :
        EventRelationUiType {
        override fun toString(): String = "AddedConditionRequired(type=$conditionType)"
    }

    data class AddedConditionOptional(val conditionType: AutomationConditionType) :
        EventRelationUiType {
        override fun toString(): String = "AddedConditionOptional(type=$conditionType)"
    }

    data object Available : EventRelationUiType

    data object Unavailable : EventRelationUiType
}
