/*
 * Models each dialog the automation screen can show as one variant of a sealed type, so a `when`
 * over it must cover every case. Each variant carries only the data its dialog needs. The screen
 * state holds at most one dialog in its nullable `uiDialog` field.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.foldersync.enums.ScheduleInterval

sealed interface AutomationUiDialog {

    data class EditEventDialog(
        val event: AutomationEvent,
        val scheduleInterval: ScheduleInterval,
        val allowTypeChange: Boolean,
        val disabled: Boolean,
    ) : AutomationUiDialog

    /**
     * Every edit variant pairs the item being edited with `allowTypeChange`, and the condition and
     * action edits also carry the folder pair list.
     */
    data class EditConditionDialog(
        val condition: AutomationCondition,
        val allowTypeChange: Boolean,
        val folderPairs: List<FolderPair>,
    ) : AutomationUiDialog

    data class EditActionDialog(
        val action: AutomationAction,
        val allowTypeChange: Boolean,
        val webhook: WebhookUiDto?,
        val folderPairs: List<FolderPair>,
    ) : AutomationUiDialog

    data class DeleteEventDialog(
        val event: AutomationEvent,
    ) : AutomationUiDialog

    /**
     * Of the delete variants, only the condition and action ones carry an `eventCount`, held as a
     * Long.
     */
    data class DeleteConditionDialog(
        val condition: AutomationCondition,
        val eventCount: Long,
    ) : AutomationUiDialog

    data class DeleteActionDialog(
        val action: AutomationAction,
        val eventCount: Long,
    ) : AutomationUiDialog

}
