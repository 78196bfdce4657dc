/*
 * Shows the automation event log list, driven by AutomationLogListViewModel. The screen collects
 * the model's state flow, turns a Toast event into a snackbar and passes the state and the model's
 * onAction handler down to the stateless AutomationLogListUi. That UI lays the logs out in a lazy
 * grid with a scrollbar and, when there are no logs, a centred message. Tapping an item sends a
 * DeleteLog action carrying that item's log id back to the model.
 */
package dk.ixmerex.foldersync.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import dev.icerock.moko.resources.compose.stringResource

import dk.ixmerex.android.foldersync.compose.extensions.asString
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncTopBar
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncVerticalScrollbar
import dk.ixmerex.foldersync.automation.widgets.AutomationEventLogItemUi
import dk.ixmerex.resources.ResourceCatalog.StringResources
import kotlinx.coroutines.launch

@Composable
fun AutomationLogListScreen(
    model: AutomationLogListViewModel,
    onBackClick: () -> Unit
) {
    // Each new state emitted by the model recomposes the screen, which re-reads the pending event
    // below.
    val uiState by model.uiState.collectAsState()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    val uiEvent = uiState.uiEvent
    // The message is resolved during composition, so the effect uses the text of the event that
    // started it. When the event is not a Toast the value falls back to an empty string, which the
    // effect then never shows.
    val toastMessage = (uiEvent as? AutomationLogListUiEvent.Toast)?.message?.asString() ?: ""

    // A failed load or delete is shown as a snackbar. The event is reset first, so the next
    // failure shows again; the snackbar runs in the screen scope, as the reset restarts this effect.
    LaunchedEffect(uiEvent) {
        if (uiEvent is AutomationLogListUiEvent.Toast) {
            model.resetUiEvent()
            coroutineScope.launch {
                snackbarHostState.showSnackbar(toastMessage, duration = SnackbarDuration.Short)
            }
        }
    }
    // The Scaffold's inner padding is passed to the list so its content starts below the top bar.
    Scaffold(
        topBar = {
            FolderSyncTopBar(
                title = stringResource(StringResources.eventLogs),
                onBack = onBackClick
            )
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    ) { innerPadding ->
        AutomationLogListUi(
            modifier = Modifier.padding(innerPadding),
            state = uiState,
            onUiAction = model::onAction
        )
    }
}

/**
 * Stateless list body. It reads only the given state and reports taps through onUiAction, so it
 * can be shown with any state value without a view model.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun AutomationLogListUi(
    modifier: Modifier = Modifier,
    state: AutomationLogListUiState,
    onUiAction: (AutomationLogListUiAction) -> Unit
) {
    val scrollState = rememberLazyGridState()
    val windowSizeClass = calculateWindowSizeClass()
    // Keyed on the size class, so the flag is rebuilt when the window width class changes, for
    // example on rotation or resize, and the grid's column count follows.
    val isExpanded by remember(windowSizeClass) {
        derivedStateOf { windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded }
    }
    Surface(modifier = modifier) {
        Column {
            // The Box stacks the grid, the scrollbar and the empty-state message in the same area.
            Box {
                // The bottom content padding is extraLarge rather than medium, so the last row
                // sits further from the bottom edge than the other items sit from each other. The
                // item's onClick sends DeleteLog at once; this UI shows no confirmation before the
                // action reaches the model.
                LazyVerticalGrid(
                    // Two columns on wide screens, one otherwise
                    columns = GridCells.Fixed(if (isExpanded) 2 else 1),
                    modifier = Modifier.fillMaxWidth(),
                    state = scrollState,
                    contentPadding = PaddingValues(
                        start = Spacing.medium,
                        end = Spacing.medium,
                        top = Spacing.medium,
                        bottom = Spacing.extraLarge
                    ),
                    verticalArrangement = Arrangement.spacedBy(Spacing.medium),
                    horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
                    content = {
                        items(state.logs) { log ->
                            AutomationEventLogItemUi(
                                state = log,
                                onClick = {
                                    onUiAction(
                                        AutomationLogListUiAction.DeleteLog(
                                            log.log.id
                                        )
                                    )
                                }
                            )
                        }
                    }
                )
                // Shares scrollState with the grid, so its thumb tracks the grid's scroll
                // position; it is aligned to the right edge and fills the Box height.
                FolderSyncVerticalScrollbar(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight(),
                    state = scrollState
                )
                // With no logs the grid draws nothing, so this centred text fills the whole Box in
                // its place. Long translations wrap to at most two lines.
                if (state.logs.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = Spacing.large),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(StringResources.noItems),
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                }
            }
        }
    }
}
