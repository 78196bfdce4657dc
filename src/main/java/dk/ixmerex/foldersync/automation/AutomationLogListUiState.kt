/*
 * Screen state: the log rows shown, plus a pending one-off event or null.
 */
package dk.ixmerex.foldersync.automation

data class AutomationLogListUiState(
    val logs: List<AutomationEventLogItemUiState> = emptyList(),
    val uiEvent: AutomationLogListUiEvent? = null,
)
