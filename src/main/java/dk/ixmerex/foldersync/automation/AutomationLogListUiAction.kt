/*
 * User actions for the log list: reload, or delete one log by id.
 */
package dk.ixmerex.foldersync.automation

sealed interface AutomationLogListUiAction {
    data object Refresh : AutomationLogListUiAction

    data class DeleteLog(
        val id: Int,
    ) : AutomationLogListUiAction
}
