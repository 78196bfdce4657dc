/*
 * Vertical scrollbars for lazy lists and lazy grids, with one overload per state type and the same
 * drawing in each.
 */
package dk.ixmerex.android.foldersync.compose.widgets

import androidx.compose.foundation.VerticalScrollbar
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun FolderSyncVerticalScrollbar(modifier: Modifier, state: LazyListState) {
    // The adapter is remembered for this state, and the caller's modifier decides where the bar
    // sits and how tall it is.
    VerticalScrollbar(rememberScrollbarAdapter(state), modifier)
}

@Composable
fun FolderSyncVerticalScrollbar(modifier: Modifier, state: LazyGridState) {
    VerticalScrollbar(rememberScrollbarAdapter(state), modifier)
}
