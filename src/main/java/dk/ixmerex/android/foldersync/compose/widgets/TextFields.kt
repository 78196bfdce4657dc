/*
 * Form inputs: a labelled outlined text field, a read-only dropdown picker over DropDownSelectItem
 * values, a disabled field with the same look, and an editor for webhook name/value properties.
 * Values stay with the callers except for two pieces of local UI state: whether the dropdown is
 * open, and the draft name and value of a property not yet added.
 */
package dk.ixmerex.android.foldersync.compose.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.foldersync.domain.uidto.DropDownSelectItem
import dk.ixmerex.foldersync.domain.uidto.WebhookPropertyUiDto
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * numeric only swaps in a number-pad keyboard; typed text is not filtered, so any string can still
 * reach onValueChanged.
 */
@Composable
fun EditTextField(
    modifier: Modifier = Modifier,
    value: String,
    label: String,
    onValueChanged: (String) -> Unit,
    singleLine: Boolean = true,
    isError: Boolean = false,
    numeric: Boolean = false,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier,
        label = { Text(label) },
        singleLine = singleLine,
        isError = isError,
        keyboardOptions = if (numeric) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
    )
}

/**
 * A read-only field that opens the list of items; the chosen item is handed to onItemSelected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> FolderSyncDropDownMenu(
    modifier: Modifier = Modifier,
    label: String,
    selectedValue: DropDownSelectItem<T>?,
    items: List<DropDownSelectItem<T>>,
    onItemSelected: (DropDownSelectItem<T>) -> Unit,
) {
    // The open flag lives in remember, so it resets when the picker leaves composition; the menu
    // closes on a pick or on a dismiss request.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        // Being read-only with a no-op onValueChange, the field only shows the selected item's
        // name, or nothing when selectedValue is null; that item is not checked to be one of
        // items.
        OutlinedTextField(
            value = selectedValue?.name ?: "",
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The menu closes before onItemSelected runs, so it stays shut even if the callback
            // changes the selection at once.
            items.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.name) },
                    onClick = {
                        expanded = false
                        onItemSelected(item)
                    },
                )
            }
        }
    }
}

/**
 * Looks like the picker's field but is disabled and ignores input, for showing a value that can't
 * be chosen.
 */
@Composable
fun FolderSyncDropDownMenuDisabled(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    OutlinedTextField(value = value, onValueChange = {}, modifier = modifier, enabled = false, label = { Text(label) })
}

@Composable
fun WebhookPropertyField(label: String, value: String, onValueChange: (String) -> Unit) {
    // Takes EditTextField's defaults: single line, no error state and an ordinary keyboard.
    EditTextField(Modifier.fillMaxWidth(), value, label, onValueChange)
}

/**
 * The webhook's name/value properties, each with a remove button, and fields to add one more.
 */
@Composable
fun WebhookPropertyList(
    items: List<WebhookPropertyUiDto>,
    onAdd: (WebhookPropertyUiDto) -> Unit,
    onRemove: (WebhookPropertyUiDto) -> Unit,
) {
    // The drafts live in remember rather than in items, so they survive recomposition but are lost
    // if the list leaves composition.
    var name by remember { mutableStateOf("") }
    var value by remember { mutableStateOf("") }
    Column {
        Text(stringResource(StringResources.webhookParameters))
        items.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weight lets the text take the width left over by the remove button.
                Text("${item.name}: ${item.value}", Modifier.weight(1f))
                FolderSyncIconButton(Icons.Filled.Delete, stringResource(StringResources.remove)) { onRemove(item) }
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The two draft fields share the row's remaining width equally.
            EditTextField(Modifier.weight(1f), name, stringResource(StringResources.name), { name = it })
            HorizontalSpacer(Spacing.small)
            EditTextField(Modifier.weight(1f), value, stringResource(StringResources.value), { value = it })
            FolderSyncIconButton(Icons.Filled.Add, stringResource(StringResources.add)) {
                // An empty name is ignored while an empty value is allowed; names already in items
                // are not checked, so onAdd can receive a duplicate.
                if (name.isNotEmpty()) {
                    // The drafts are cleared only after onAdd, so a tap with an empty name keeps
                    // what was typed.
                    onAdd(WebhookPropertyUiDto(0, name, value))
                    name = ""
                    value = ""
                }
            }
        }
    }
}
