/*
 * Defines the three row kinds of the automation screen. Event rows carry counts and a selection
 * flag, and condition and action rows carry an optional folder pair name. Action rows also carry
 * an optional webhook.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto

sealed interface EventPropertyUiDto {

    data class Event(
        val item: AutomationEvent,
        val conditionsCount: Int,
        val actionsCount: Int,
        val isSelected: Boolean,
    ) : EventPropertyUiDto

    data class Condition(
        val item: AutomationCondition,
        val folderPairName: String?
    ) : EventPropertyUiDto

    data class Action(
        val item: AutomationAction,
        val folderPairName: String?,
        val webhook: WebhookUiDto?
    ) : EventPropertyUiDto
}
