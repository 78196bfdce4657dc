/*
 * Draws a full-width header row on the surface colour. It shows a bold 14sp title at 60% opacity
 * and, when a subtitle is given, a small gap followed by a 12sp subtitle in the tertiary colour,
 * both centred vertically.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.styling.Spacing

@Composable
fun AutomationPropertyCategoryHeaderUi(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) {
    // The order of the modifiers matters. The caller's modifier comes first. Because background is
    // applied before padding, the surface colour also fills the padded margin.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .padding(Spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // A null subtitle skips both the spacer and the second Text, so no trailing gap is left.
        // An empty string still draws both.
        subtitle?.let {
            HorizontalSpacer(Spacing.small)
            Text(
                text = subtitle,
                color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.6f),
                fontSize = 12.sp,
            )
        }
    }
}
