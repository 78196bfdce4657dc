/*
 * Turns a property dto into a no-argument callback: invoking it sends RemoveCondition with the
 * dto's item, and any non-Condition dto makes the cast throw.
 */
package dk.ixmerex.foldersync.automation.widgets

import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

internal class RemoveConditionCallback(
    private val onAction: (AutomationUiAction) -> Unit,
    private val dto: EventPropertyUiDto
) : () -> Unit {

    fun removeCondition() {
        onAction.invoke(AutomationUiAction.RemoveCondition((dto as EventPropertyUiDto.Condition).item))
    }

    override fun invoke() {
        removeCondition()
    }
}
