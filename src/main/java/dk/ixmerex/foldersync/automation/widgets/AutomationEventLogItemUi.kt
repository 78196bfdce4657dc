/*
 * Renders one automation event log entry as a list item inside an elevated card. The headline
 * shows the linked event's name. The supporting column stacks the log status with an icon, its
 * formatted time and its message. The trailing slot holds a delete button. All data comes from the
 * passed state, the composable keeps no state of its own, and its one callback is forwarded to
 * that delete button.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PriorityHigh
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.compose.stringResource

import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncIconButton
import dk.ixmerex.android.foldersync.compose.widgets.RoundedIcon
import dk.ixmerex.foldersync.automation.AutomationEventLogItemUiState
import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import dk.ixmerex.foldersync.extensions.formatDateTime
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * onClick is not attached to the card or the list item, so tapping the row does nothing; only the
 * trailing delete button calls it.
 */
@Composable
fun AutomationEventLogItemUi(
    state: AutomationEventLogItemUiState,
    onClick: () -> Unit
) {
    ElevatedCard {
        // When state.event is null, the headline falls back to the localized unknown string
        // wrapped in angle brackets, and long names are cut to two lines. The colors argument
        // replaces the ListItem defaults so the headline uses the theme's tertiary color.
        ListItem(
            headlineContent = {
                Text(
                    text = state.event?.name
                        ?: "<${stringResource(StringResources.unknown)}>",
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            supportingContent = {
                Column {
                    // Each supporting line is separated by the same itemSpacing gap, including one
                    // above the first line so it does not sit directly under the headline.
                    VerticalSpacer(Spacing.itemSpacing)
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The status text is the enum constant's declared name, so it is shown as
                        // written in code rather than through a string resource.
                        Text(
                            text = state.log.state.name,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        HorizontalSpacer(Spacing.itemSpacing)
                        // Only Failure gets the error-colored exclamation icon; every other status
                        // value falls into the else branch and shows the check.
                        if (state.log.state == AutomationEventLogStatus.Failure) {
                            RoundedIcon(
                                icon = Icons.Filled.PriorityHigh,
                                iconColor = MaterialTheme.colorScheme.onErrorContainer,
                                backgroundColor = MaterialTheme.colorScheme.errorContainer,
                                iconSize = 12.dp,
                                paddingDp = 2.dp
                            )
                        } else {
                            // This branch uses fixed colors instead of theme colors, so the check
                            // icon looks the same whatever color scheme is active.
                            RoundedIcon(
                                icon = Icons.Filled.Check,
                                iconColor = Color.White,
                                backgroundColor = Color(0xFF66BB6A),
                                iconSize = 12.dp,
                                paddingDp = 2.dp
                            )
                        }
                    }
                    VerticalSpacer(Spacing.itemSpacing)
                    // The timestamp layout comes entirely from the formatDateTime extension
                    // applied to the log time.
                    Text(
                        text = state.log.time.formatDateTime(),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    VerticalSpacer(Spacing.itemSpacing)
                    Text(
                        text = state.log.message,
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            },
            leadingContent = {},
            trailingContent = {
                Column {
                    // The content description gives screen readers a localized delete label for
                    // this icon-only button.
                    FolderSyncIconButton(
                        icon = Icons.Filled.Delete,
                        contentDescription = stringResource(StringResources.delete),
                        onClick = onClick
                    )
                }
            },
            colors = ListItemDefaults.colors(
                containerColor = MaterialTheme.colorScheme.surface,
                headlineColor = MaterialTheme.colorScheme.tertiary,
                supportingColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
        )
    }
}
