/*
 * Turns a property dto into a no-argument callback: invoking it sends EditAction with the Action's
 * item and its webhook, and any other dto makes the cast throw.
 */
package dk.ixmerex.foldersync.automation.widgets

import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

internal class EditActionCallback(
    private val onAction: (AutomationUiAction) -> Unit,
    private val dto: EventPropertyUiDto
) : () -> Unit {

    fun editAction() {
        onAction.invoke(AutomationUiAction.EditAction((dto as EventPropertyUiDto.Action).item,
                dto.webhook))
    }

    override fun invoke() {
        editAction()
    }
}
