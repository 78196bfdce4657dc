package dk.ixmerex.foldersync.database.model.automation

import dk.ixmerex.foldersync.automation.model.AutomationConditionRequirementType

/**
 * [AutomationConditionGroup] represents a group of conditions to check before executing actions
 * @param id The id of the group
 * @param name The name of the group
 * @param requirementType The requirement type for the conditions in the group
 */
data class AutomationConditionGroup(
    val id: Int,
    val name: String,
    val requirementType: AutomationConditionRequirementType
)
