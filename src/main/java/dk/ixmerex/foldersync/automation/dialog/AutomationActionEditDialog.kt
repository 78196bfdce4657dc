/*
 * Builds a Compose dialog for adding or editing an automation action, keeping every edited value
 * in local Compose state until the user confirms. The composable seeds that state from the
 * EditActionDialog and shows a type picker, or a disabled type field when the type is fixed. It
 * adds a folder-pair picker for types that accept one, and for webhooks a two-tab editor for URL
 * and method, or content type and headers. Small private handlers write picker and field changes
 * into the state. On confirm, saveAction turns that state into an action plus an optional webhook
 * and sends one SaveAction to the view model, while cancel only resets the view model's UI event.
 */
package dk.ixmerex.foldersync.automation.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.dialog.DialogCustom
import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.EditTextField
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenu
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenuDisabled
import dk.ixmerex.android.foldersync.compose.widgets.MultiToggleButton
import dk.ixmerex.android.foldersync.compose.widgets.MultiToggleItem
import dk.ixmerex.android.foldersync.compose.widgets.WebhookPropertyField
import dk.ixmerex.android.foldersync.compose.widgets.WebhookPropertyList
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.AutomationUiDialog
import dk.ixmerex.foldersync.automation.AutomationViewModel
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.supportFolderPairInput
import dk.ixmerex.foldersync.domain.uidto.DropDownSelectItem
import dk.ixmerex.foldersync.domain.uidto.WebhookPropertyUiDto
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Takes the dialog description and the view model; allowTypeChange decides both the title wording
 * and whether the type picker is editable.
 */
@Composable
fun AutomationActionEditDialog(
    dialog: AutomationUiDialog.EditActionDialog,
    model: AutomationViewModel,
) {

    // These remember blocks have no keys, so they are seeded from the dialog only once; a new
    // dialog at the same position keeps the earlier edits.
    val actionType = remember { mutableStateOf(dialog.action.type) }
    // Holds the folder-pair id as text, because it is written straight back into the action's
    // value string on save.
    val folderPairId = remember { mutableStateOf(dialog.action.value) }
    // Starts on the URL tab, and is not reset when the action type changes.
    var isUrlEditMode by remember { mutableStateOf(true) }

    // An empty string stands in for a missing webhook URL, so the text field always has a non-null
    // value.
    val url = remember { mutableStateOf(dialog.webhook?.webhookUrl ?: "") }
    // With no existing webhook the method defaults to POST and the content type to
    // application/json.
    val method = remember { mutableStateOf(dialog.webhook?.httpMethod ?: "POST") }
    val contentType = remember { mutableStateOf(dialog.webhook?.bodyType ?: "application/json") }
    val headers = remember {
        // Headers go into a snapshot list so that adding or removing one recomposes the list, and
        // the dialog's own webhook is left untouched until save.
        mutableStateListOf<WebhookPropertyUiDto>().apply { addAll(dialog.webhook?.parameters ?: listOf()) }
    }

    // allowTypeChange is treated as adding a new action, so it gives "Add Action", and otherwise
    // "Edit Action", joined with single spaces.
    val title = (if (dialog.allowTypeChange) stringResource(StringResources.add) else stringResource(StringResources.edit)) + " " + stringResource(StringResources.action)
    val confirmButton = stringResource(StringResources.save)
    val cancelButton = stringResource(StringResources.cancel)

    // Keying on model keeps the same lambda instance across recompositions, so DialogCustom is not
    // handed a new callback each time.
    val dismissClick = remember(model) {
        {
            // Dismissing only resets the UI event, so all local edits are discarded.
            model.resetUiEvent()
        }
    }
    // The lambda holds the state objects, not their values, so a click always saves what is
    // currently entered.
    val saveClick = remember(model, dialog) {
        {
            // Passes the state holders themselves, so saveAction reads their values at click time.
            saveAction(model, dialog, headers, actionType, folderPairId, url, method, contentType)
        }
    }

    DialogCustom(
        title = title,
        confirmText = confirmButton,
        dismissText = cancelButton,
        onDismiss = dismissClick,
        onConfirm = saveClick,
        content = {

            VerticalSpacer(Spacing.small)
            if (dialog.allowTypeChange) {
                // The selected item is rebuilt from actionType on each recomposition, so the
                // picker always shows the current state.
                FolderSyncDropDownMenu(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(StringResources.type),
                    selectedValue = DropDownSelectItem(actionType.value.localizedName(), actionType.value),
                    items = AutomationActionType.entries.map {
                        // Lists every AutomationActionType entry in declaration order, each
                        // labelled with its localized name.
                        DropDownSelectItem(it.localizedName(), it)
                    },
                ) { onActionTypeSelected(actionType, it) }
            } else {
                // With the type fixed, this shows the dialog's original type rather than a picker.
                FolderSyncDropDownMenuDisabled(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(StringResources.type),
                    value = dialog.action.type.localizedName()
                )
            }

            if (actionType.value.supportFolderPairInput()) {
                // Hiding this picker after a type change does not clear folderPairId, so an
                // earlier choice is still saved into the action's value.
                VerticalSpacer(Spacing.medium)

                // selectedValue is null when the stored text is empty, is not a number, or matches
                // no folder pair id, because toIntOrNull then gives null or an unmatched id.
                FolderSyncDropDownMenu(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(StringResources.folderpair),
                    selectedValue = dialog.folderPairs.firstOrNull { it.id == folderPairId.value.toIntOrNull() }
                        ?.let { DropDownSelectItem(it.name, it.id) },
                    items = dialog.folderPairs.map {
                        // Uses each folder pair's numeric id as the item, which
                        // onFolderPairSelected turns back into text.
                        DropDownSelectItem(it.name, it.id)
                    },
                ) { onFolderPairSelected(folderPairId, it) }
            }

            if (actionType.value == AutomationActionType.WebHook) {
                // The webhook section is composed only for WebHook, but its state remains in place
                // if the type changes and changes back.
                VerticalSpacer(Spacing.medium)
                // Switches between editing URL and method, and editing content type and headers
                Row {
                    FilterChip(
                        selected = isUrlEditMode,
                        onClick = { isUrlEditMode = true },
                        label = { Text("URL") },
                        modifier = Modifier.padding(end = Spacing.small),
                    )
                    FilterChip(
                        selected = !isUrlEditMode,
                        onClick = { isUrlEditMode = false },
                        label = { Text("Headers") },
                        modifier = Modifier.padding(end = Spacing.small),
                    )
                }
                // Switching tabs only changes what is shown, because the values live in state
                // outside this block and survive the switch.
                if (isUrlEditMode) {
                    // Each keystroke goes through onUrlChanged into url, which recomposes the
                    // field with the new text.
                    EditTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = url.value,
                        label = stringResource(StringResources.webhookUrl),
                        onValueChanged = { onUrlChanged(url, it) },
                    )
                    VerticalSpacer(Spacing.medium)
                    Text(
                        text = stringResource(StringResources.httpMethod),
                        style = MaterialTheme.typography.titleSmall,
                    )
                    VerticalSpacer(Spacing.small)
                    // Only POST and GET are offered, and a click stores the chosen item's value
                    // through onMethodSelected.
                    MultiToggleButton(
                        selectedItem = MultiToggleItem(method.value, method.value),
                        items = listOf(
                            MultiToggleItem("POST", "POST"),
                            MultiToggleItem("GET", "GET"),
                        ),
                        onItemClick = { onMethodSelected(method, it) },
                    )
                } else {
                    // The content type is written straight into its state, with no handler in
                    // between.
                    WebhookPropertyField("Content-type", contentType.value) { contentType.value = it }
                    VerticalSpacer(Spacing.medium)
                    // The list gets the snapshot list itself, so the add and remove callbacks
                    // change what is displayed and later saved.
                    WebhookPropertyList(
                        headers,
                        { addHeader(headers, it) },
                        { removeHeader(headers, it) },
                    )
                }
            }
        },
    )
}

/**
 * Builds the saved action and webhook from the current state values and sends them to the view
 * model as one SaveAction.
 */
private fun saveAction(
    model: AutomationViewModel,
    dialog: AutomationUiDialog.EditActionDialog,
    headers: MutableList<WebhookPropertyUiDto>,
    actionType: MutableState<AutomationActionType>,
    folderPairId: MutableState<String>,
    url: MutableState<String>,
    method: MutableState<String>,
    contentType: MutableState<String>
) {

    // copy keeps every other field of the original action, but the name is always cleared and the
    // type and folder pair come from the dialog state.
    val action = dialog.action.copy(name = "", type = actionType.value, value = folderPairId.value)
    // Only WebHook actions send a webhook; every other type saves with null.
    val webhook = when (actionType.value) {
        AutomationActionType.WebHook -> {
            // A new webhook gets id 0 when the action has no webhookId, and its name is always
            // blank.
            WebhookUiDto(
                id = dialog.action.webhookId ?: 0,
                name = "",
                webhookUrl = url.value,
                httpMethod = method.value,
                bodyType = contentType.value,
                parameters = headers.toList()
            )
        }

        else -> null
    }
    // Sends the result without closing the dialog or resetting state itself.
    model.onUiAction(
        AutomationUiAction.SaveAction(
            action = action,
            webhook = webhook,
        )
    )
}

/**
 * Stores the chosen type, which recomposes the dialog to show or hide the folder-pair and webhook
 * sections.
 */
private fun onActionTypeSelected(
    actionType: MutableState<AutomationActionType>,
    selected: DropDownSelectItem<AutomationActionType>,
) {
    actionType.value = selected.item
}

private fun onFolderPairSelected(
    folderPairId: MutableState<String>,
    selected: DropDownSelectItem<Int>,
) {
    // Stores the id as text, so 7 becomes "7", which toIntOrNull turns back into 7 when the picker
    // looks for its selection.
    folderPairId.value = selected.item.toString()
}

private fun onMethodSelected(
    method: MutableState<String>,
    selected: MultiToggleItem
) {
    // The cast assumes every toggle value is a String, as the POST and GET items are, and throws
    // ClassCastException otherwise.
    method.value = selected.value as String
}

private fun onUrlChanged(
    url: MutableState<String>,
    newUrl: String
) {
    // Replaces the whole URL with the field's latest text.
    url.value = newUrl
}

private fun addHeader(
    headers: SnapshotStateList<WebhookPropertyUiDto>,
    webhookHeader: WebhookPropertyUiDto
) {
    // Appends even when an equal header is already present, so the list can hold duplicates.
    headers.add(webhookHeader)
}

private fun removeHeader(
    headers: SnapshotStateList<WebhookPropertyUiDto>,
    webhookHeader: WebhookPropertyUiDto
) {
    // remove deletes only the first element equal to webhookHeader.
    headers.remove(webhookHeader)
}
