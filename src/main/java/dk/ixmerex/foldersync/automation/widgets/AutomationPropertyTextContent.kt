/*
 * Renders a header string as a centered small title inside a fixed-width, padded box.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import dk.ixmerex.android.foldersync.compose.styling.Spacing

/**
 * Centered text inside a box 340 dp wide, with horizontal padding.
 */
@Composable
internal fun CenterHeader(headerText: String, modifier: Modifier = Modifier) {
    // Because width(340.dp) runs first, the later fillMaxWidth cannot widen the box, and padding
    // applies inside it, so text gets 340 dp minus twice Spacing.horizontalPadding.
    Box(
        modifier = modifier.width(340.dp).fillMaxWidth().padding(horizontal = Spacing.horizontalPadding),
        contentAlignment = Alignment.Center,
    ) {
        // contentAlignment centers the Text block, while TextAlign.Center centers each wrapped
        // line within it.
        Text(headerText, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
    }
}
