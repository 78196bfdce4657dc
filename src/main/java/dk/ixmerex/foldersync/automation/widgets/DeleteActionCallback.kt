/*
 * Turns a property dto into a no-argument callback: invoking it sends DeleteAction with the dto's
 * item, and a non-Action dto makes the cast throw.
 */
package dk.ixmerex.foldersync.automation.widgets

import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

internal class DeleteActionCallback(
    private val onAction: (AutomationUiAction) -> Unit,
    private val dto: EventPropertyUiDto
) : () -> Unit {

    fun deleteAction() {
        onAction.invoke(AutomationUiAction.DeleteAction((dto as EventPropertyUiDto.Action).item))
    }

    override fun invoke() {
        deleteAction()
    }
}
