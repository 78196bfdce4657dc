/*
 * Small Material 3 building blocks for screens: a labelled checkbox, a chip row for picking one
 * value, a round icon badge, icon and text buttons, a text badge and a tonal action button with an
 * icon. None of them keeps state of its own. Every selection and click goes back through the
 * caller's callbacks, and the gaps come from Spacing.
 */
package dk.ixmerex.android.foldersync.compose.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing

/**
 * The whole row is clickable and passes the inverted value, so tapping the title toggles too;
 * nothing changes until the caller feeds the new value back into checked.
 */
@Composable
fun TextCheckbox(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.clickable { onCheckedChange(!checked) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox keeps its own handler, so a tap on the box reaches onCheckedChange once
        // rather than also through the row.
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
        Text(title)
    }
}

/**
 * Data-class equality compares both text and value, so items equal in both count as the same
 * choice.
 */
data class MultiToggleItem(val text: String, val value: Any)

/**
 * One chip per item; the chip equal to selectedItem is shown selected.
 */
@Composable
fun MultiToggleButton(
    selectedItem: MultiToggleItem,
    items: List<MultiToggleItem>,
    onItemClick: (MultiToggleItem) -> Unit,
) {
    /**
     * Selection is by equality, not identity, so selectedItem may be a fresh copy; if it equals no
     * item, no chip is selected, and duplicate items would all show as selected.
     */
    Row {
        items.forEach { item ->
            FilterChip(
                selected = item == selectedItem,
                onClick = { onItemClick(item) },
                label = { Text(item.text) },
                modifier = Modifier.padding(end = Spacing.small),
            )
        }
    }
}

/**
 * An icon on a round background.
 */
@Composable
fun RoundedIcon(
    icon: ImageVector,
    iconColor: Color,
    backgroundColor: Color,
    iconSize: Dp = 24.dp,
    paddingDp: Dp = Spacing.medium,
) {
    // Clipping before the background makes the fill round, and padding after it puts the gap
    // inside the circle, e.g. with the defaults the circle is 24 + 2 × 8 = 40 dp across.
    Box(
        modifier = Modifier.clip(CircleShape).background(backgroundColor).padding(paddingDp),
    ) {
        // With a null content description, accessibility services skip the icon.
        Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(iconSize))
    }
}

@Composable
fun FolderSyncIconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = contentDescription)
    }
}

@Composable
fun ButtonText(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(text)
    }
}

@Composable
fun TextBadge(text: String) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = MaterialTheme.colorScheme.primaryContainer,
        contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    ) {
        Text(text, modifier = Modifier.padding(horizontal = Spacing.medium, vertical = Spacing.small), style = MaterialTheme.typography.labelMedium)
    }
}

@Composable
fun ButtonAction(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentColor: Color = MaterialTheme.colorScheme.onSecondaryContainer,
) {
    // The end padding sits outside the button and spaces out buttons set in a row.
    FilledTonalButton(
        onClick = onClick,
        colors = ButtonDefaults.filledTonalButtonColors(containerColor = backgroundColor, contentColor = contentColor),
        modifier = Modifier.padding(end = Spacing.small),
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
        HorizontalSpacer(Spacing.small)
        Text(text)
    }
}
