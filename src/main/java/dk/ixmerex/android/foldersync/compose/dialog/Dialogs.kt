/*
 * Two Material 3 alert dialogs: a general one whose body is a scrolling column filled by the
 * caller, and a deletion prompt whose button labels come from the string catalog. In both, back
 * presses and taps outside the dialog go to onDismiss, the same callback as the dismiss button, so
 * callers handle one close path.
 */
package dk.ixmerex.android.foldersync.compose.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * A dialog with a title, a scrolling content column, a confirm and a dismiss button.
 */
@Composable
fun DialogCustom(
    title: String,
    confirmText: String,
    dismissText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The content column scrolls with its own remembered state, so long content stays reachable;
    // confirmEnabled disables only the confirm button, never dismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Column(Modifier.verticalScroll(rememberScrollState()), content = content) },
        confirmButton = { TextButton(onClick = onConfirm, enabled = confirmEnabled) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } },
    )
}

/**
 * The caller gives the title and description; the buttons always read delete and cancel, whatever
 * is being removed.
 */
@Composable
fun DialogDeletion(
    title: String,
    description: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(description) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(StringResources.delete)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(StringResources.cancel)) } },
    )
}
