/*
 * Draws one automation entry as an elevated card holding a list item with a title, an optional
 * subtitle, a leading rounded icon and trailing buttons chosen by relationType. A dimmed flag
 * derived from relationType fades the container, the headline, the supporting text and the icon
 * background together. A tap on the row calls onClick, while the trailing buttons route to the
 * other three callbacks according to the type. Event rows show no buttons at all.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.RoundedIcon
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.foldersync.automation.EventRelationUiType
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * onRemoveClick fires only for the Added* types, and onDeleteClick and onAddClick only for
 * Available and Unavailable.
 */
@Composable
fun AutomationPropertyItemUi(
    title: String,
    subtitle: String?,
    icon: ImageVector,
    relationType: EventRelationUiType,
    onClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onAddClick: () -> Unit,
    onRemoveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Available and unavailable entries are drawn dimmed
    val dimmed by remember(relationType) {
        // Keyed on relationType, so the flag is recomputed when the type changes; nothing writes to
        // it, so it only mirrors the type.
        mutableStateOf(
            relationType is EventRelationUiType.Available ||
                    relationType is EventRelationUiType.Unavailable
        )
    }

    // The caller's modifier is passed to the inner ListItem, not to the card, so sizing or padding
    // from the caller applies inside the card's elevated surface.
    ElevatedCard {
        // Clickable is chained after the caller's modifier, so a row tap reaches onClick anywhere
        // on the item, including space the caller's modifier adds. When dimmed, the colors below
        // halve the alpha of the surface, headline and supporting text, so an opaque surface is
        // drawn at 0.5 alpha.
        ListItem(
            modifier = modifier
                .clickable(onClick = onClick),
            headlineContent = {
                Text(
                    text = title,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleMedium,
                )
            },
            supportingContent = {
                if (subtitle != null) {
                    // This column is built only when subtitle is non-null, so a null subtitle
                    // leaves the supporting slot empty and the item has only the headline line.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The small spacer puts a fixed gap between the headline and the subtitle.
                        // It is drawn only when a subtitle exists.
                        VerticalSpacer(Spacing.small)
                        // Unlike the title, which is capped at two lines, the subtitle has no
                        // maxLines, so long text wraps over as many lines as it needs.
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            },
            trailingContent = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The Event branch is empty, so Event rows get no trailing button, and only
                    // onClick can reach the caller for them.
                    when (relationType) {
                        is EventRelationUiType.Event -> {
                        }

                        is EventRelationUiType.AddedAction,
                        is EventRelationUiType.AddedConditionRequired,
                        is EventRelationUiType.AddedConditionOptional,
                         -> {
                            // The button's onClick is bound to onRemoveClick, so this callback is
                            // reached only from the three Added types listed above.
                            IconButton(
                                onClick = onRemoveClick,
                            ) {
                                // With contentDescription set to null, screen readers give this
                                // icon no spoken label.
                                Icon(imageVector = Icons.Default.Add, contentDescription = null)
                            }
                        }

                        is EventRelationUiType.Available -> {
                            // onDeleteClick is shared with Unavailable, so the caller's handler has
                            // to cope with both states.
                            IconButton(
                                onClick = onDeleteClick,
                            ) {
                                // This icon also has a null description. Available rows therefore
                                // show two unlabeled icons side by side in the trailing row.
                                Icon(imageVector = Icons.Default.CheckBox, contentDescription = null)
                            }

                            // onAddClick is reached only from Available; no other type draws
                            // this button.
                            IconButton(
                                onClick = onAddClick,
                            ) {
                                // The second button sits to the right of the first because the Row
                                // uses Arrangement.Start.
                                Icon(imageVector = Icons.Default.AddBox, contentDescription = null)
                            }
                        }

                        is EventRelationUiType.Unavailable -> {
                            // A single button, so onAddClick is never called here and onRemoveClick
                            // is never called from this branch.
                            IconButton(
                                onClick = onDeleteClick,
                            ) {
                                // This is the only trailing icon with a label. The text comes from
                                // the shared string catalog through the moko stringResource call,
                                // so it follows the app's locale.
                                Icon(imageVector = Icons.Filled.Delete, contentDescription = stringResource(StringResources.delete))
                            }
                        }
                    }
                }
            },
            leadingContent = {
                RoundedIcon(
                    icon = icon,
                    iconColor = MaterialTheme.colorScheme.onSecondary,
                    backgroundColor = if (dimmed) MaterialTheme.colorScheme.secondary.copy(alpha = 0.3f) else MaterialTheme.colorScheme.tertiary,
                    iconSize = 20.dp,
                    paddingDp = 12.dp,
                )
            },
            colors = ListItemDefaults.colors(
                containerColor = if (dimmed) MaterialTheme.colorScheme.surface.copy(alpha = 0.5f) else MaterialTheme.colorScheme.surface,
                headlineColor = if (dimmed) MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f) else MaterialTheme.colorScheme.onSurface,
                supportingColor = if (dimmed) MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f) else MaterialTheme.colorScheme.onSurfaceVariant,
            ),
        )
    }
}
