/*
 * Shows a dialog for adding or editing one automation condition: its type, an optional folder pair
 * and a type-specific value. The three inputs are copied from the incoming condition into local
 * Compose state, and each widget writes only to its own state. isConditionValid checks the current
 * state on every recomposition to enable or disable the save button. On save, conditionValueFor
 * picks the value to store, and the edited copy of the condition is sent to the view model as
 * SaveCondition; cancelling calls resetUiEvent instead.
 */
package dk.ixmerex.foldersync.automation.dialog

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.dialog.DialogCustom
import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.android.foldersync.compose.extensions.localizedStatusName
import dk.ixmerex.android.foldersync.compose.extensions.localizedValueLabel
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.EditTextField
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenu
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenuDisabled
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.AutomationUiDialog
import dk.ixmerex.foldersync.automation.AutomationViewModel
import dk.ixmerex.foldersync.automation.model.AutomationConditionConnectionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.requiresFolderPairInput
import dk.ixmerex.foldersync.domain.uidto.DropDownSelectItem
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.kotlin.utils.platform.isDesktop
import dk.ixmerex.resources.ResourceCatalog.StringResources

// Sync states that can be chosen for sync state conditions
private val syncStatusOptions = listOf(
    SyncStatus.SyncOK,
    SyncStatus.SyncFailed,
    SyncStatus.SyncCancelled,
    SyncStatus.SyncConflict
)

/**
 * Type changes do not reset the other inputs, so a folder pair or value entered for one type is
 * kept and is saved if still valid for the new type.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutomationConditionEditDialog(
    dialog: AutomationUiDialog.EditConditionDialog,
    viewModel: AutomationViewModel
) {
    // State
    val conditionType = remember { mutableStateOf(dialog.condition.type) }
    // Nullable: a condition without a folder pair starts with no selection, and isConditionValid
    // rejects folder pair types until one is picked.
    val folderPairId = remember { mutableStateOf(dialog.condition.folderPairId) }
    val conditionValue = remember { mutableStateOf(dialog.condition.value) }
    // The stored value is read back as milliseconds, the same form conditionValueFor writes for
    // time types, so "1000" reopens the picker at 1000 ms. A non-numeric value such as an SSID or
    // an empty string falls back to the current time. The state is remembered, so later edits to
    // conditionValue never move the picker.
    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = conditionValue.value.toLongOrNull() ?: System.currentTimeMillis()
    )

    // Also decides whether the type dropdown below is editable or shown read-only.
    val allowTypeChange = dialog.allowTypeChange

    // A dialog that allows a type change gets the add title, any other gets the edit title, each
    // followed by the condition word.
    val titlePrefix = if (allowTypeChange) {
        stringResource(StringResources.add)
    } else {
        stringResource(StringResources.edit)
    }
    val title = titlePrefix + " " + stringResource(StringResources.condition)
    val confirmText = stringResource(StringResources.save)
    val dismissText = stringResource(StringResources.cancel)
    val isValid = isConditionValid(
        conditionType.value,
        folderPairId.value,
        conditionValue.value,
        datePickerState.selectedDateMillis
    )

    // The copy keeps the condition id, sets its second positional field to an empty string and
    // fills in type, value and folder pair from the local state. A null date is passed as 0L,
    // which isConditionValid already rejects for time types.
    DialogCustom(
        title = title,
        confirmText = confirmText,
        confirmEnabled = isValid,
        dismissText = dismissText,
        onConfirm = {
            viewModel.onUiAction(
                AutomationUiAction.SaveCondition(
                    dialog.condition.copy(
                        dialog.condition.id,
                        "",
                        conditionType.value,
                        conditionValueFor(
                            conditionType.value,
                            conditionValue.value,
                            datePickerState.selectedDateMillis ?: 0L
                        ),
                        folderPairId.value
                    )
                )
            )
        },
        onDismiss = {
            viewModel.resetUiEvent()
        }
    ) {
        VerticalSpacer(Spacing.small)

        // Condition type dropdown, shown read-only when the type cannot be changed
        if (allowTypeChange) {
            // The selected value is rebuilt from conditionType on each recomposition, so choosing
            // an item updates the shown selection.
            FolderSyncDropDownMenu(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.type),
                selectedValue = DropDownSelectItem(
                    conditionType.value.localizedName(),
                    conditionType.value
                ),
                items = (if (isDesktop()) {
                    // On desktop, types listed by notAvailableOnDesktop are removed from the
                    // choices. An existing condition of such a type still shows, because the
                    // selected value is built from conditionType and not looked up in this list.
                    AutomationConditionType.entries - AutomationConditionType.notAvailableOnDesktop().toSet()
                } else {
                    AutomationConditionType.entries
                }).map {
                    DropDownSelectItem(
                        it.localizedName(),
                        it
                    )
                },
                onItemSelected = {
                    conditionType.value = it.item
                }
            )
        } else {
            // Here conditionType can never differ from dialog.condition.type, because only the
            // editable dropdown writes to it.
            FolderSyncDropDownMenuDisabled(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.type),
                value = dialog.condition.type.localizedName()
            )
        }

        // Folder pair dropdown for conditions that need a folder pair
        if (conditionType.value.requiresFolderPairInput()) {
            VerticalSpacer(Spacing.medium)
            // The selection is looked up by id in dialog.folderPairs. A null id or an id missing
            // from that list shows no selection, while the id itself stays in state.
            FolderSyncDropDownMenu(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(StringResources.folderpair),
                selectedValue = dialog.folderPairs.firstOrNull { it.id == folderPairId.value }?.let { pair ->
                    DropDownSelectItem(
                        name = pair.name,
                        item = pair.id
                    )
                },
                items = dialog.folderPairs.map { pair ->
                    DropDownSelectItem(
                        name = pair.name,
                        item = pair.id
                    )
                },
                onItemSelected = { item ->
                    folderPairId.value = item.item
                }
            )
        }

        VerticalSpacer(Spacing.medium)

        // Show value input based on condition type
        when (conditionType.value) {
            // Any non-empty text is valid for SSID conditions. It is stored exactly as typed,
            // without trimming.
            AutomationConditionType.SSIDIdentifierIs,
            AutomationConditionType.SSIDIdentifierIsNot -> {
                EditTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = conditionValue.value,
                    label = conditionType.value.localizedValueLabel(),
                    singleLine = true,
                    onValueChanged = { conditionValue.value = it }
                )
            }

            AutomationConditionType.ConnectionType -> {
                // The value is stored as the enum constant name and matched back by name. The
                // constant name is also the label shown, not a localized one.
                FolderSyncDropDownMenu(
                    modifier = Modifier.fillMaxWidth(),
                    label = conditionType.value.localizedValueLabel(),
                    selectedValue = AutomationConditionConnectionType.entries
                        .firstOrNull { it.name == conditionValue.value }
                        ?.let { DropDownSelectItem(it.name, it) },
                    items = AutomationConditionConnectionType.entries.map {
                        DropDownSelectItem(it.name, it)
                    },
                    onItemSelected = {
                        conditionValue.value =
                            it.item.name
                    }
                )
            }

            // The picker writes only to datePickerState, not to conditionValue. The selected
            // millis are turned into the stored value only on save.
            AutomationConditionType.TimeBefore,
            AutomationConditionType.TimeAfter -> {
                DatePicker(state = datePickerState)
            }

            AutomationConditionType.FolderPairPreviousSyncState,
            AutomationConditionType.SyncStateIs -> {
                // Only the four states in syncStatusOptions can be picked. A stored name outside
                // that list, or a value left over from another type, shows no selection until one
                // is chosen.
                FolderSyncDropDownMenu(
                    modifier = Modifier.fillMaxWidth(),
                    label = conditionType.value.localizedValueLabel(),
                    selectedValue = syncStatusOptions
                        .firstOrNull { it.name == conditionValue.value }
                        ?.let { DropDownSelectItem(it.localizedStatusName(), it) },
                    items = syncStatusOptions.map {
                        DropDownSelectItem(it.localizedStatusName(), it)
                    },
                    onItemSelected = {
                        conditionValue.value = it.item.name
                    }
                )
            }

            // Example traces: "12a" fails to parse, keeps its digits "12" and stores "12". "abc"
            // has no digits, so the field is cleared to "". These types then pass validation only
            // when the text parses as a Long.
            AutomationConditionType.FolderPairPreviousSyncNewerThan,
            AutomationConditionType.FolderPairPreviousSyncOlderThan,
            AutomationConditionType.SyncTransferSizeLessThan,
            AutomationConditionType.SyncTransferSizeMoreThan,
            AutomationConditionType.SyncDeletedFilesLessThan,
            AutomationConditionType.SyncDeletedFilesMoreThan,
            AutomationConditionType.SyncTransferFilesLessThan,
            AutomationConditionType.SyncTransferFilesMoreThan -> {
                EditTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = conditionValue.value,
                    label = conditionType.value.localizedValueLabel(),
                    singleLine = true,
                    numeric = true,
                    onValueChanged = {
                        // Only whole numbers are accepted. Other input keeps only its digits, so
                        // deleting the last digit empties the field and a value carried over
                        // from another type can be typed over.
                        val number = it.toLongOrNull() ?: it.filter(Char::isDigit).toLongOrNull()
                        if (number != null || it.none(Char::isDigit)) {
                            // Input whose digits overflow a Long is ignored. "012" is stored as
                            // "12", and "-3" is accepted.
                            conditionValue.value = number?.toString() ?: ""
                        }
                    }
                )
            }

            else -> {}
        }
    }
}

// Validate the input based on the selected type
private fun isConditionValid(
    type: AutomationConditionType,
    folderPairId: Int?,
    value: String,
    selectedDateMillis: Long?
): Boolean = when (type) {
    // Non-emptiness is the only check, even for ConnectionType and SyncStateIs, whose dropdowns
    // write only valid names. A leftover value from another type therefore also passes.
    AutomationConditionType.SSIDIdentifierIs,
    AutomationConditionType.SSIDIdentifierIsNot,
    AutomationConditionType.ConnectionType,
    AutomationConditionType.SyncStateIs -> value.isNotEmpty()

    // Any text that parses as a Long passes, including a negative number such as "-3".
    AutomationConditionType.SyncTransferSizeLessThan,
    AutomationConditionType.SyncTransferSizeMoreThan,
    AutomationConditionType.SyncDeletedFilesLessThan,
    AutomationConditionType.SyncDeletedFilesMoreThan,
    AutomationConditionType.SyncTransferFilesLessThan,
    AutomationConditionType.SyncTransferFilesMoreThan -> value.toLongOrNull() != null

    // A cleared picker gives null, and 0 ms is also refused. This keeps the 0L fallback used on
    // save from ever being stored.
    AutomationConditionType.TimeBefore,
    AutomationConditionType.TimeAfter -> selectedDateMillis != null && selectedDateMillis > 0L

    // These types need both a folder pair and a value: a whole number of seconds for the age
    // conditions, and only a non-empty value for the state.
    AutomationConditionType.FolderPairPreviousSyncNewerThan,
    AutomationConditionType.FolderPairPreviousSyncOlderThan -> folderPairId != null && value.toLongOrNull() != null
    // Unlike SyncStateIs, this state type also requires a folder pair.
    AutomationConditionType.FolderPairPreviousSyncState -> folderPairId != null && value.isNotEmpty()

    // No value is checked, so whatever value is left from a previous type is saved unchanged. The
    // when has no else branch, so each new condition type needs a case here before the code
    // compiles.
    AutomationConditionType.FolderPair -> folderPairId != null
}

// Time conditions store the selected date in milliseconds, all others the entered value
private fun conditionValueFor(
    type: AutomationConditionType,
    value: String,
    selectedDateMillis: Long
): String = when (type) {
    // The millis are written as a decimal string, for example 1000 becomes "1000", which is the
    // form the date picker state parses when the dialog reopens.
    AutomationConditionType.TimeBefore,
    AutomationConditionType.TimeAfter -> {
        selectedDateMillis.toString()
    }

    else -> value
}
