package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.c.a.a
import androidx.compose.c.a.b.H
import androidx.compose.c.a.b.at
import androidx.compose.c.a.b.t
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

import dev.b.a.a.a.c

import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncIconButton
import dk.ixmerex.android.foldersync.compose.widgets.RoundedIcon
import dk.ixmerex.shared.resources.strings.ResourceIds
import dk.ixmerex.foldersync.automation.AutomationEventLogItemUiState
import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import dk.ixmerex.foldersync.extensions.formatDateTime

/**
 * Renders one automation log entry as a card: event name, status with icon, timestamp and message.
 */
@Composable
fun AutomationEventLogItemUi(
    state: AutomationEventLogItemUiState,
    onClick: () -> Unit
) {
    ElevatedCard {
        // The headline falls back to a bracketed placeholder label when the log's event is null,
        // and wraps to at most two lines.
        ListItem(
            headlineContent = {
                Text(
                    text = state.event?.name
                        ?: "<${c.a(ResourceIds.missingEventLabel)}>",
                    maxLines = 2,
                    style = MaterialTheme.typography.h()
                )
            },
            supportingContent = {
                Column {
                    // The same spacing goes before the status row and between each supporting
                    // line, keeping the rows evenly spaced.
                    VerticalSpacer(Spacing.itemSpacing)
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The text is the enum constant's name, so renaming a constant changes
                        // what the user sees.
                        Text(
                            text = state.log.status.name,
                            style = MaterialTheme.typography.k()
                        )
                        HorizontalSpacer(Spacing.itemSpacing)
                        // Only Failure takes this branch, so every other status, including any
                        // added to the enum later, gets the white-on-green icon below.
                        if (state.log.status == AutomationEventLogStatus.Failure) {
                            RoundedIcon(
                                icon = at.a(a.b.a),
                                iconColor = MaterialTheme.colorScheme.z(),
                                containerColor = MaterialTheme.colorScheme.y(),
                                iconSize = 12.dp,
                                containerSize = 2.dp
                            )
                        } else {
                            RoundedIcon(
                                icon = t.a(a.b.a),
                                iconColor = Color.White,
                                containerColor = Color(0xFF66BB6A),
                                iconSize = 12.dp,
                                containerSize = 2.dp
                            )
                        }
                    }
                    VerticalSpacer(Spacing.itemSpacing)
                    Text(
                        text = state.log.timestamp.formatDateTime(),
                        color = MaterialTheme.colorScheme.f(),
                        style = MaterialTheme.typography.o()
                    )
                    VerticalSpacer(Spacing.itemSpacing)
                    Text(
                        text = state.log.message,
                        color = MaterialTheme.colorScheme.f(),
                        style = MaterialTheme.typography.o()
                    )
                }
            },
            leadingContent = {},
            trailingContent = {
                Column {
                    // This button is the only place onClick is wired, so tapping elsewhere on the
                    // card does nothing.
                    FolderSyncIconButton(
                        icon = H.a(a.b.a),
                        contentDescription = c.a(ResourceIds.iconButtonDescription),
                        onClick = onClick
                    )
                }
            },
            colors = ListItemDefaults.colors(
                containerColor = MaterialTheme.colorScheme.p(),
                headlineColor = MaterialTheme.colorScheme.j(),
                supportingColor = MaterialTheme.colorScheme.s()
            )
        )
    }
}
