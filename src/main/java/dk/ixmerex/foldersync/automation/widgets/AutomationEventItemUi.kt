/*
 * Shows one automation event as a Material 3 card and turns taps into AutomationUiAction values
 * for the caller. It keeps no state of its own. Every visible detail comes from the
 * EventPropertyUiDto.Event passed in, and the disabled flag on its item drives the faded palette,
 * the icon background and the checkbox. The three callbacks are each built with remember, keyed on
 * both onAction and event, so they are rebuilt whenever either changes. Selecting, saving and
 * manually triggering leave as SelectEvent, SaveEvent and TriggerEvent, and the caller decides
 * what each one does.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncIconButton
import dk.ixmerex.android.foldersync.compose.widgets.RoundedIcon
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiDto
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.automation.model.allowManualTrigger
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.foldersync.extensions.nextCronRun
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Card for one automation event: name, type, next scheduled run for Schedule events, condition and
 * action counts, an enabled checkbox and an optional manual trigger. All user input goes out
 * through onAction as an AutomationUiAction.
 */
@Composable
fun AutomationEventItemUi(
    onAction: (AutomationUiAction) -> Unit,
    event: EventPropertyUiDto.Event
) {
    // Selected events get a rounded border
    val modifier = Modifier.then(
        if (event.isSelected)
            Modifier.border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.tertiary,
                shape = RoundedCornerShape(12.dp)
            )
        else
            Modifier
    )

    ElevatedCard(
        modifier = modifier
    ) {
        // Remembered so that recomposing with the same onAction and event reuses one click handler
        // instead of allocating a new one. A new event instance gives a new lambda that selects
        // that instance's item.
        val onClick = remember(onAction, event) {
            {
                onAction(AutomationUiAction.SelectEvent(event.item))
            }
        }
        // Applied to the ListItem rather than the card. Taps on the headline, supporting text and
        // icon select the event, while the checkbox and trigger button in the trailing slot take
        // their own clicks.
        val cardModifier = Modifier.clickable(onClick = onClick)

        // Disabled events are drawn with faded colors
        val containerColor = if (event.item.disabled)
            MaterialTheme.colorScheme.surface.copy(alpha = 0.35f)
        else
            MaterialTheme.colorScheme.surface
        // An enabled headline uses the tertiary accent, as do the selection border and icon
        // background. A disabled one falls back to half-transparent onSurface, so the accent goes
        // away together with the enabled state.
        val headlineColor = if (event.item.disabled)
            MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
        else
            MaterialTheme.colorScheme.tertiary
        val supportingColor = if (event.item.disabled)
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
        else
            MaterialTheme.colorScheme.onSurfaceVariant
        // Example for a disabled event: the container is surface at alpha 0.35, the headline is
        // onSurface at 0.5 and the supporting text is onSurfaceVariant at 0.5. Only these three
        // slots are overridden, and ListItemDefaults supplies the other colors.
        val colors = ListItemDefaults.colors(
            containerColor = containerColor,
            headlineColor = headlineColor,
            supportingColor = supportingColor
        )

        ListItem(
            headlineContent = {
                Text(
                    text = event.item.name,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium
                )
            },
            modifier = cardModifier,
            supportingContent = {
                Column {
                    //
                    // Event type
                    //
                    VerticalSpacer(Spacing.small)
                    // Joined with the localized type name into a single line of the form prefix,
                    // colon, type. The colon and space are fixed and not taken from resources.
                    val automationEventNamePrefix = stringResource(StringResources.event)
                    val eventType = event.item.type.localizedName()
                    Text(
                        text = "$automationEventNamePrefix: $eventType",
                        style = MaterialTheme.typography.bodyMedium
                    )

                    // Only Schedule events get a next-run line. Every other type skips both the
                    // spacer and the text, so its card is shorter.
                    if (event.item.type == AutomationEventType.Schedule) {
                        VerticalSpacer(Spacing.small)
                        val nextRunLabel = stringResource(StringResources.nextScheduledSync)
                        // Null-safe chain: with no schedule expression, or when nextCronRun
                        // yields nothing, the label is still shown, followed by an empty value.
                        val nextRun = event.item.cronSchedule?.nextCronRun()?.formatJodaDateTime() ?: ""
                        Text(
                            text = "$nextRunLabel: $nextRun",
                            style = MaterialTheme.typography.labelSmall
                        )
                    }

                    //
                    // Counts
                    //
                    VerticalSpacer(Spacing.small)
                    // The condition and action counts sit side by side, vertically centered, with
                    // a small spacer between them. Both values are read from the DTO, not counted
                    // from the item here.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val conditionsCountText = stringResource(StringResources.conditions)
                        Text(
                            text = "${conditionsCountText}: ${event.conditionsCount}",
                            color = MaterialTheme.colorScheme.secondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                        HorizontalSpacer(Spacing.small)
                        val actionsCountText = stringResource(StringResources.actions)
                        Text(
                            text = "${actionsCountText}: ${event.actionsCount}",
                            color = MaterialTheme.colorScheme.secondary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            },
            leadingContent = {
                val iconBackground = if (event.item.disabled)
                    MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f)
                else
                    MaterialTheme.colorScheme.tertiary
                RoundedIcon(
                    icon = Icons.Filled.Bolt,
                    iconColor = MaterialTheme.colorScheme.onPrimary,
                    backgroundColor = iconBackground
                )
            },
            trailingContent = {
                Column {
                    //
                    // Enabled toggle
                    //
                    val checked = !event.item.disabled
                    // Keyed on onAction and event so the lambda captures the current item. With a
                    // narrower key, a toggle could save an older copy of the event and undo later
                    // changes. The saved copy differs from the item only in disabled, which is
                    // set to the inverse of the new checked state.
                    val onCheckedChange = remember(
                        onAction,
                        event
                    ) {
                        { checked: Boolean ->
                            onAction(
                                AutomationUiAction.SaveEvent(
                                    event.item.copy(
                                        disabled = !checked
                                    ),
                                    false
                                )
                            )
                        }
                    }

                    // The checked state is the inverse of disabled and is not held locally. The
                    // box therefore changes only after the caller handles the SaveEvent and passes
                    // back an event with the updated flag. For example, a disabled item shows
                    // unchecked, and ticking it sends a copy with disabled set to false.
                    Checkbox(
                        checked = checked,
                        onCheckedChange = onCheckedChange
                    )

                    //
                    // Manual trigger button
                    //
                    if (event.item.type.allowManualTrigger()) {
                        // Event types for which allowManualTrigger returns false get no button,
                        // which leaves the checkbox alone in the trailing column.
                        val triggerIcon = Icons.Filled.PlayArrow
                        val triggerEventDesc = stringResource(StringResources.start)
                        // Keyed the same way as the checkbox callback, so the button always
                        // triggers the item of the event currently shown.
                        val onTriggerClick = remember(
                            onAction, event
                        ) {
                            {
                                // Sends the item unchanged. Nothing on the card itself changes
                                // after a trigger.
                                onAction(
                                    AutomationUiAction.TriggerEvent(
                                        event.item
                                    )
                                )
                            }
                        }

                        // The button shows only an icon, so the localized start string serves as
                        // its content description for accessibility.
                        FolderSyncIconButton(
                            icon = triggerIcon,
                            contentDescription = triggerEventDesc,
                            onClick = onTriggerClick
                        )
                    }
                }
            },
            colors = colors
        )
    }
}
