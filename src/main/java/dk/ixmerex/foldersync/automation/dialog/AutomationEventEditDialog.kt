/*
 * Shows a Compose dialog for adding or editing an automation event. It copies the dialog's event
 * into remembered state, and the user edits the name, the enabled flag and, for Schedule events,
 * the interval. The type can only be changed when allowTypeChange is set. Nothing reaches the view
 * model until confirm, which sends a SaveEvent carrying a copy of the original event. Dismiss
 * calls resetUiEvent without saving. Focus moves to the name field shortly after the dialog first
 * appears.
 */
package dk.ixmerex.foldersync.automation.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.dialog.DialogCustom
import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.EditTextField
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenu
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenuDisabled
import dk.ixmerex.android.foldersync.compose.widgets.TextCheckbox
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.AutomationUiDialog
import dk.ixmerex.foldersync.automation.AutomationViewModel
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.domain.uidto.DropDownSelectItem
import dk.ixmerex.foldersync.extensions.toCronExpression
import dk.ixmerex.kotlin.platform.runtime.isDesktop
import dk.ixmerex.resources.ResourceCatalog.StringResources
import kotlinx.coroutines.delay

@Composable
fun AutomationEventEditDialog(
    dialog: AutomationUiDialog.EditEventDialog,
    model: AutomationViewModel
) {
    // State for editable properties
    val eventName = remember { mutableStateOf(dialog.event.name) }
    // Stays false until a save is tried with an empty name. The field's error check also tests
    // emptiness, so typing any character clears the error again.
    val showError = remember { mutableStateOf(false) }
    val selectedEventType = remember { mutableStateOf(dialog.event.type) }
    // This is kept and saved for every event type. On confirm it is always converted to a cron
    // expression, even when the type is not Schedule.
    val selectedScheduleInterval = remember { mutableStateOf(dialog.scheduleInterval) }
    val isDisabled = remember { mutableStateOf(dialog.disabled) }
    val focusRequester = remember { FocusRequester() }

    // allowTypeChange also picks the title wording, for example "Add Event" rather than "Edit
    // Event".
    DialogCustom(
        title = (if (dialog.allowTypeChange) stringResource(StringResources.add) else stringResource(StringResources.edit)) +
            " " + stringResource(StringResources.event),
        onDismiss = model::resetUiEvent,
        confirmText = stringResource(StringResources.save),
        onConfirm = {
            if (eventName.value.isNotEmpty()) {
                // copy keeps all other fields of the original event and replaces only the name,
                // type, cron schedule and disabled flag.
                model.onUiAction(
                    AutomationUiAction.SaveEvent(
                        dialog.event.copy(
                            name = eventName.value,
                            type = selectedEventType.value,
                            cronSchedule = selectedScheduleInterval.value.toCronExpression(),
                            disabled = isDisabled.value
                        ), true
                    )
                )
            } else {
                // The dialog stays open and nothing is saved. Only an empty name is rejected, so a
                // name of spaces passes.
                showError.value = true
            }
        },
        dismissText = stringResource(StringResources.cancel)
    ) {
        EditTextField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester),
            value = eventName.value,
            label = stringResource(StringResources.name),
            singleLine = true,
            onValueChanged = { eventName.value = it },
            isError = showError.value && eventName.value.isEmpty()
        )

        VerticalSpacer(Spacing.medium)

        // Event Type
        if (dialog.allowTypeChange) {
            // The list of choices depends on the platform: desktopEvents on desktop, androidEvents
            // everywhere else.
            FolderSyncDropDownMenu(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.type),
                selectedValue = DropDownSelectItem(
                    name = selectedEventType.value.localizedName(),
                    item = selectedEventType.value
                ),
                items = (if (isDesktop()) AutomationEventType.desktopEvents() else AutomationEventType.androidEvents())
                    .map { event ->
                        DropDownSelectItem(
                            name = event.localizedName(),
                            item = event
                        )
                    },
                onItemSelected = {
                    selectedEventType.value = it.item
                }
            )
        } else {
            // In this read-only branch selectedEventType never changes, so the save keeps the
            // event's original type.
            FolderSyncDropDownMenuDisabled(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.type),
                value = dialog.event.type.localizedName(),
            )
        }
        VerticalSpacer(Spacing.small)

        // The checkbox shows "enabled", which is the inverse of the stored disabled flag.
        // Unchecking it sets isDisabled to true.
        TextCheckbox(
            title = stringResource(StringResources.enabled),
            checked = !isDisabled.value,
            onCheckedChange = {
                isDisabled.value = !it
            },
        )

        // Show CRON schedule interval selection if event type is Schedule
        if (selectedEventType.value == AutomationEventType.Schedule) {
            VerticalSpacer(Spacing.small)
            // initialInterval is always the interval the dialog opened with, while
            // selectedInterval follows the current choice. The cron link asks the model for cron
            // information through GetCronInfo.
            ScheduleIntervalSelector(
                initialInterval = dialog.scheduleInterval,
                selectedInterval = selectedScheduleInterval.value,
                onSelected = {
                    selectedScheduleInterval.value = it
                },
                onCronClicked = {
                    model.onUiAction(AutomationUiAction.GetCronInfo)
                },
                modifier = Modifier.padding(horizontal = Spacing.large)
            )
        }
    }

    // Keyed on Unit, so it runs once when the dialog enters composition. The 200 ms delay lets the
    // text field compose and attach the FocusRequester before focus is requested.
    LaunchedEffect(Unit) {
        delay(200)
        focusRequester.requestFocus()
    }
}
