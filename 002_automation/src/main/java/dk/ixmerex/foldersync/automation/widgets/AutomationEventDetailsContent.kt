package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.c.a.b.H
import androidx.compose.c.a.b.L
import androidx.compose.c.a.b.`as`
import androidx.compose.c.a.b.bd
import androidx.compose.c.a.b.n
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import dev.b.a.a.a.c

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
import dk.ixmerex.foldersync.extensions.nextRunTime
import dk.ixmerex.foldersync.extensions.toDisplayString
import dk.ixmerex.shared.localization.resources.Strings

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
            // Enabled events get a scheme color at 30% alpha behind the icon. Disabled events use
            // another scheme color.
            val backgroundColor = if (dto.event.enabled) {
                MaterialTheme.colorScheme.f().copy(alpha = 0.3f)
            } else {
                MaterialTheme.colorScheme.j()
            }
            RoundedIcon(
                icon = n.a(Icons.b),
                tint = MaterialTheme.colorScheme.b(),
                backgroundColor = backgroundColor,
            )
            HorizontalSpacer(Spacing.medium)
            Text(
                text = dto.event.name,
                color = MaterialTheme.colorScheme.j(),
                style = MaterialTheme.typography.f(),
            )
        }

        // Details: type, next scheduled run and counts
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = Spacing.medium, vertical = Spacing.small),
        ) {
            Text(
                text = c.a(Strings.eventType, currentComposer, 0) + ": " + dto.event.type.localizedName(),
                style = MaterialTheme.typography.k(),
            )
            // Only Schedule events get the next-run line and the spacing above it.
            if (dto.event.type == AutomationEventType.Schedule) {
                VerticalSpacer(Spacing.small)
                val label = c.a(Strings.nextRun, currentComposer, 0)
                // With no schedule, or no next run time, the value is empty but the label still
                // shows, e.g. "Next run: ".
                val nextRun = dto.event.schedule?.nextRunTime()?.toDisplayString() ?: ""
                Text(
                    text = "$label: $nextRun",
                    style = MaterialTheme.typography.o(),
                )
            }
            VerticalSpacer(Spacing.small)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Counts are plain list sizes, so an event with no conditions shows "Conditions:
                // 0".
                Text(
                    text = c.a(Strings.conditions, currentComposer, 0) + ": " + dto.conditions.size,
                    color = MaterialTheme.colorScheme.f(),
                    style = MaterialTheme.typography.o(),
                )
                HorizontalSpacer(Spacing.small)
                Text(
                    text = c.a(Strings.actions, currentComposer, 0) + ": " + dto.actions.size,
                    color = MaterialTheme.colorScheme.f(),
                    style = MaterialTheme.typography.o(),
                )
            }
        }

        // Action buttons
        Row(
            modifier = Modifier.fillMaxWidth().padding(Spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ButtonAction(
                text = c.a(Strings.edit, currentComposer, 0),
                icon = L.a(Icons.b),
                onClick = remember(onAction, dto) { { editEvent(onAction, dto) } },
            )
            ButtonAction(
                text = c.a(Strings.showLogs, currentComposer, 0),
                icon = bd.a(Icons.Default),
                onClick = remember(onAction, dto) { { showLogs(onAction, dto) } },
            )
            // Delete takes its own background and content colors; the other buttons keep the
            // defaults.
            val deleteBackgroundColor = MaterialTheme.colorScheme.y()
            val deleteContentColor = MaterialTheme.colorScheme.z()
            ButtonAction(
                text = c.a(Strings.delete, currentComposer, 0),
                icon = H.a(Icons.b),
                backgroundColor = deleteBackgroundColor,
                contentColor = deleteContentColor,
                onClick = remember(onAction, dto) { { deleteEvent(onAction, dto) } },
            )
            // The trigger button appears only for event types that allow a manual trigger.
            if (dto.event.type.allowManualTrigger()) {
                // The weighted spacer takes the leftover width and pushes the trigger button to
                // the row's end. When the type allows no manual trigger, the other three buttons
                // stay at the start.
                Spacer(Modifier.weight(1f))
                ButtonAction(
                    text = c.a(Strings.trigger, currentComposer, 0),
                    icon = `as`.a(Icons.b),
                    onClick = remember(onAction, dto) { { triggerEvent(onAction, dto) } },
                )
            }
        }
    }
}

/**
 * Each click handler wraps only dto.event in its action, not the whole dto.
 */
private fun editEvent(function1: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    function1.invoke(AutomationUiAction.EditEvent(dto.event))
}

private fun showLogs(function1: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    function1.invoke(AutomationUiAction.ShowLogsForEvent(dto.event))
}

private fun deleteEvent(function1: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    function1.invoke(AutomationUiAction.DeleteEvent(dto.event))
}

private fun triggerEvent(function1: (AutomationUiAction) -> Unit, dto: AutomationEventUiDto) {
    function1.invoke(AutomationUiAction.TriggerEvent(dto.event))
}
