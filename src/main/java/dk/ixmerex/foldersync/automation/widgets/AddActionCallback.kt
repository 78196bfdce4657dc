/*
 * Turns a property dto into a no-argument callback: invoking it sends AddAction with the dto's
 * item, and a non-Action dto makes the cast throw.
 */
package dk.ixmerex.foldersync.automation.widgets

import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

internal class AddActionCallback(
    private val onAction: (AutomationUiAction) -> Unit,
    private val dto: EventPropertyUiDto
) : () -> Unit {

    fun addAction() {
        onAction.invoke(AutomationUiAction.AddAction((dto as EventPropertyUiDto.Action).item))
    }

    override fun invoke() {
        addAction()
    }
}
