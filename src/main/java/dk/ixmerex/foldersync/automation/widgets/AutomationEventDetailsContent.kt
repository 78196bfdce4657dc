/*
 * Renders a details panel for one automation event, made of a header with an icon and the event
 * name, a block showing the type, the next scheduled run and the condition and action counts, and
 * a row of buttons. Each button calls a private helper that wraps dto.event in one
 * AutomationUiAction subtype and hands it to the caller's onAction. The composable holds no state
 * of its own, so everything shown comes from dto on each recomposition.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import dev.icerock.moko.resources.compose.stringResource

import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.ButtonAction
import dk.ixmerex.android.foldersync.compose.widgets.RoundedIcon
import dk.ixmerex.foldersync.automation.AutomationEventUiDto
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.automation.model.allowManualTrigger
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.foldersync.extensions.nextCronRun
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Declared on ColumnScope, so it can only be called inside a Column. Its content is still wrapped
 * in its own inner Column, so the three sections stack vertically.
 */
@Composable
internal fun ColumnScope.AutomationEventDetailsContent(
    dto: AutomationEventUiDto,
    onAction: (AutomationUiAction) -> Unit,
) {
    Column {
        // Header: event icon and name
        Row(
            modifier = Modifier.fillMaxWidth().padding(Spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Disabled events get a scheme color at 30% alpha behind the icon, as in the list.
            // Enabled events use another scheme color.
            val backgroundColor = if (dto.event.disabled) {
                MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f)
            } else {
                MaterialTheme.colorScheme.tertiary
            }
            RoundedIcon(
                icon = Icons.Filled.Bolt,
                iconColor = MaterialTheme.colorScheme.onPrimary,
                backgroundColor = backgroundColor,
            )
            HorizontalSpacer(Spacing.medium)
            // The name always uses the tertiary color, whether the event is disabled or not; only
            // the icon background changes with the disabled flag.
            Text(
                text = dto.event.name,
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.headlineSmall,
            )
        }

        // Details: type, next scheduled run and counts
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.medium, vertical = Spacing.small),
        ) {
            // Builds the label by plain concatenation, such as the localized "Type" string, then
            // ": ", then the localized name of the event type.
            Text(
                text = stringResource(StringResources.type) + ": " + dto.event.type.localizedName(),
                style = MaterialTheme.typography.bodyMedium,
            )
            // Only Schedule events get the next-run line; other types skip both this spacer and
            // the text.
            if (dto.event.type == AutomationEventType.Schedule) {
                VerticalSpacer(Spacing.small)
                val label = stringResource(StringResources.nextScheduledSync)
                // The next run is computed again on each recomposition. If cronSchedule is null,
                // or nextCronRun or formatting yields null, the line shows the label followed by
                // ": " and nothing else.
                val nextRun = dto.event.cronSchedule?.nextCronRun()?.formatJodaDateTime() ?: ""
                Text(
                    text = "$label: $nextRun",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            VerticalSpacer(Spacing.small)
            // Both counts sit on one line, separated by a small spacer, and are shown as raw
            // numbers after their labels.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An event with no conditions shows "Conditions: 0".
                Text(
                    text = stringResource(StringResources.conditions) + ": " + dto.conditionsCount,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.labelSmall,
                )
                HorizontalSpacer(Spacing.small)
                Text(
                    text = stringResource(StringResources.actions) + ": " + dto.actionsCount,
                    color = MaterialTheme.colorScheme.secondary,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth().padding(Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each onClick lambda is remembered with onAction and dto as keys. ButtonAction
            // therefore gets the same lambda instance until either key changes, and a new dto
            // makes the lambda capture the current event.
            ButtonAction(
                text = stringResource(StringResources.edit),
                icon = Icons.Filled.Edit,
                onClick = remember(onAction, dto) { { editEvent(onAction, dto) } },
            )
            ButtonAction(
                text = stringResource(StringResources.eventLogs),
                icon = Icons.Filled.Summarize,
                onClick = remember(onAction, dto) { { showLogs(onAction, dto) } },
            )
            // The delete button alone takes the error container color pair, which sets it apart
            // from the default-styled edit and logs buttons.
            val deleteBackgroundColor = MaterialTheme.colorScheme.errorContainer
            val deleteContentColor = MaterialTheme.colorScheme.onErrorContainer
            ButtonAction(
                text = stringResource(StringResources.delete),
                icon = Icons.Filled.Delete,
                backgroundColor = deleteBackgroundColor,
                contentColor = deleteContentColor,
                onClick = remember(onAction, dto) { { deleteEvent(onAction, dto) } },
            )
            // Whether manual start is offered depends only on the event type, not on the disabled
            // flag.
            if (dto.event.type.allowManualTrigger()) {
                // This weighted Spacer sits in the button Row, so the weight comes from RowScope.
                // It takes up all remaining width and pushes the start button to the far end of
                // the row.
                Spacer(Modifier.weight(1f))
                ButtonAction(
                    text = stringResource(StringResources.start),
                    icon = Icons.Filled.PlayArrow,
                    onClick = remember(onAction, dto) { { triggerEvent(onAction, dto) } },
                )
            }
        }
    }
}

/**
 * The edit, logs, delete and trigger helpers share one pattern: they pass dto.event, never the
 * whole dto, inside the matching action, leaving the handling to whoever supplied onAction.
 */
private fun editEvent(onAction: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    onAction.invoke(AutomationUiAction.EditEvent(dto.event))
}

private fun showLogs(onAction: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    onAction.invoke(AutomationUiAction.ShowLogsForEvent(dto.event))
}

private fun deleteEvent(onAction: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    onAction.invoke(AutomationUiAction.DeleteEvent(dto.event))
}

private fun triggerEvent(onAction: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    onAction.invoke(AutomationUiAction.TriggerEvent(dto.event))
}
