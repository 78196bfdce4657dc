/*
 * One-off events for the log list, here only a toast with a message.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.domain.models.MessageEventType

sealed interface AutomationLogListUiEvent {
    data class Toast(
        val message: MessageEventType,
    ) : AutomationLogListUiEvent
}
