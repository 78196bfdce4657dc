package dk.ixmerex.foldersync.database.model.automation

import dk.ixmerex.foldersync.automation.model.AutomationConditionType

/**
 * [AutomationCondition] represents a condition that can be checked before deciding to execute actions or not
 * @param id The id of the condition
 * @param name The name of the condition
 * @param type The type of condition
 * @param value The value for the condition
 * @property folderPairId The id of the folder pair to check the condition for
 */
data class AutomationCondition(
    val id: Int = 0,
    val name: String = "",
    val type: AutomationConditionType = AutomationConditionType.FolderPairPreviousSyncState,
    val value: String = "",
    val folderPairId: Int? = null
)
