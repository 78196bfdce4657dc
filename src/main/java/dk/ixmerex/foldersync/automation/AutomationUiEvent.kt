/*
 * Models, as a sealed type, the one-off signals the automation screen can emit. The state holds at
 * most one of them in its nullable `uiEvent` field.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.domain.models.MessageEventType

sealed interface AutomationUiEvent {

    data class Toast(
        val message: MessageEventType
    ) : AutomationUiEvent

    data class OpenUrl(
        val url: String,
        val dismissDialog: Boolean = true
    ) : AutomationUiEvent

    data class ShowLogs(
        val eventId: Int?
    ) : AutomationUiEvent

}
