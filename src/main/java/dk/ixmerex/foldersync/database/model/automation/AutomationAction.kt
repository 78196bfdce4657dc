package dk.ixmerex.foldersync.database.model.automation

import dk.ixmerex.foldersync.automation.model.AutomationActionType

/**
 * [AutomationAction] represents an action that can be taken when an automation is triggered and the conditions are true
 * @param id The id of the action
 * @param name The name of the action
 * @param type The type of the action
 * @param value The value for the action
 * @property webhookId The id of the webhook to call
 */
data class AutomationAction(
    val id: Int = 0,
    val name: String = "",
    val type: AutomationActionType = AutomationActionType.CreateBackup,
    val value: String = "",
    val webhookId: Int? = null
)
