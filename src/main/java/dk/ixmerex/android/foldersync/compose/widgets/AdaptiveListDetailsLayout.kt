/*
 * Picks a two-pane or a one-pane arrangement from the window's width class each time it composes,
 * so a resize or rotation can switch between them.
 */
package dk.ixmerex.android.foldersync.compose.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * List and details side by side in an expanded window; otherwise the details replace the list
 * while they are visible.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun AdaptiveListDetailsLayout(
    modifier: Modifier = Modifier,
    spacing: Dp,
    isDetailsVisible: Boolean,
    listContent: @Composable () -> Unit,
    detailsContent: @Composable () -> Unit,
) {
    // Only the Expanded width class gets two panes; Compact and Medium both use the single pane.
    if (calculateWindowSizeClass().widthSizeClass == WindowWidthSizeClass.Expanded) {
        // Equal weights split the width left after the spacing in half; isDetailsVisible is not
        // read here, so detailsContent is composed even when the caller marks the details hidden.
        Row(modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(spacing)) {
            Box(Modifier.weight(1f)) { listContent() }
            Box(Modifier.weight(1f)) { detailsContent() }
        }
    } else {
        Box(modifier.fillMaxSize()) {
            // Only one content is composed at a time, so state remembered inside the other is lost
            // when the choice flips.
            if (isDetailsVisible) detailsContent() else listContent()
        }
    }
}
