package dk.ixmerex.foldersync.database.model.automation

/**
 * [AutomationActionGroup] represents a group of actions to execute when an automation is triggered
 * @param id The id of the group
 * @param name The name of the group
 */
data class AutomationActionGroup(
    val id: Int,
    val name: String,
)
