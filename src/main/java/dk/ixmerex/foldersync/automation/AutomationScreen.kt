/*
 * Renders the automation screen. AutomationScreen collects the view model's state, turns a pending
 * one-off uiEvent into a snackbar, a log navigation or an opened URL, shows whichever dialog
 * uiState.uiDialog names, and then lays out the screen through AutomationUi. AutomationUi keeps
 * only scroll and window-size state and sends every user action back through onUiAction, so the
 * view model makes all state changes. Each event branch calls resetUiEvent before acting, and the
 * delete dialogs pass resetUiEvent as their dismiss callback.
 */
package dk.ixmerex.foldersync.automation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.compose.stringResource

import dk.ixmerex.android.foldersync.compose.dialog.DialogDeletion
import dk.ixmerex.android.foldersync.compose.extensions.asString
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.util.kmpCollectAsState
import dk.ixmerex.android.foldersync.compose.widgets.AdaptiveListDetailsLayout
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncTopBar
import dk.ixmerex.android.foldersync.utils.rememberFileSystemHandler
import dk.ixmerex.foldersync.automation.dialog.AutomationActionEditDialog
import dk.ixmerex.foldersync.automation.dialog.AutomationConditionEditDialog
import dk.ixmerex.foldersync.automation.dialog.AutomationEventEditDialog
import dk.ixmerex.foldersync.automation.widgets.AutomationEventDetailsUi
import dk.ixmerex.foldersync.automation.widgets.AutomationEventListUi
import dk.ixmerex.kotlin.platform.info.isAlternativeLayout
import dk.ixmerex.resources.ResourceCatalog.StringResources

import kotlinx.coroutines.launch

@Composable
fun AutomationScreen(
    viewModel: AutomationViewModel,
    onBack: () -> Unit,
    onShowLogs: (eventId: Int) -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions. The Toast branch and the
    // Scaffold's SnackbarHost share it, and a fresh instance on each recomposition would
    // disconnect them.
    val snackbarHostState = remember { SnackbarHostState() }
    // This scope is tied to the screen's place in the composition, not to the LaunchedEffect
    // below. Work launched in it survives restarts of that effect and is cancelled only when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val fileSystemHandler = rememberFileSystemHandler()
    // Each new uiState recomposes this function, which then reads uiEvent and uiDialog again.
    val uiState by viewModel.uiState.kmpCollectAsState()
    // as? yields null both when no event is pending and when the pending event is ShowLogs or
    // OpenUrl.
    val uiEvent = uiState.uiEvent as? AutomationUiEvent.Toast
    // Resolved during composition so the effect launched for this same uiEvent value can use it;
    // empty when the pending event is not a Toast.
    val toastMessage = uiEvent?.message?.asString() ?: ""

    // Handle one-off UI events
    LaunchedEffect(uiState.uiEvent) {
        // The state is read again inside the coroutine, and the when branches on that value.
        val event = uiState.uiEvent
        if (event != null) {
            when (event) {
                is AutomationUiEvent.Toast -> {
                    // Clearing the event first means later state no longer carries it, so the same
                    // toast is not shown twice.
                    viewModel.resetUiEvent()
                    // The snackbar runs in the screen scope, not the effect's own coroutine.
                    // resetUiEvent changes uiState.uiEvent, which restarts this effect and cancels
                    // its coroutine, and that would cut the snackbar short.
                    coroutineScope.launch {
                        snackbarHostState.showSnackbar(toastMessage, duration = SnackbarDuration.Short)
                    }
                }

                is AutomationUiEvent.ShowLogs -> {
                    // If the event stayed set, the effect would run again with the same key
                    // whenever the screen re-entered composition, and it would navigate a second
                    // time.
                    viewModel.resetUiEvent()
                    // A null eventId is passed on as -1, so onShowLogs always receives an Int. For
                    // example, ShowLogs with eventId null calls onShowLogs(-1).
                    onShowLogs(event.eventId ?: -1)
                }

                is AutomationUiEvent.OpenUrl -> {
                    // dismissDialog is passed on so this reset can also decide what happens to an
                    // open dialog.
                    viewModel.resetUiEvent(event.dismissDialog)
                    // The URL is opened only after the reset call, on the effect's own coroutine.
                    fileSystemHandler.openUrl(event.url)
                }
            }
        }
    }

    // At most one dialog is composed, chosen by the subtype of uiDialog. Null shows none, and the
    // main layout below is composed in every case.
    when (val dialog = uiState.uiDialog) {
        null -> {
            // No dialog shown
        }

        is AutomationUiDialog.EditEventDialog -> {
            AutomationEventEditDialog(
                dialog = dialog,
                model = viewModel
            )
        }

        is AutomationUiDialog.EditConditionDialog -> {
            AutomationConditionEditDialog(
                dialog = dialog,
                viewModel = viewModel
            )
        }

        is AutomationUiDialog.EditActionDialog -> {
            AutomationActionEditDialog(
                dialog = dialog,
                model = viewModel
            )
        }

        is AutomationUiDialog.DeleteEventDialog -> {
            // Confirm sends ConfirmDeleteEvent with the event held by the dialog. Dismiss calls
            // resetUiEvent with its default argument.
            DialogDeletion(
                title = stringResource(StringResources.delete),
                description = stringResource(StringResources.deleteQuestion, dialog.event.name),
                onConfirm = {
                    viewModel.onUiAction(AutomationUiAction.ConfirmDeleteEvent(dialog.event))
                },
                onDismiss = viewModel::resetUiEvent
            )
        }

        is AutomationUiDialog.DeleteActionDialog -> {
            // The message is formatted with the action's name and dialog.eventCount, so the user
            // sees how many events use the action before confirming.
            DialogDeletion(
                title = stringResource(StringResources.delete),
                description = stringResource(
                    StringResources.automationActionUsedInEvents,
                    dialog.action.name,
                    dialog.eventCount
                ),
                onConfirm = {
                    viewModel.onUiAction(AutomationUiAction.ConfirmDeleteAction(dialog.action))
                },
                onDismiss = viewModel::resetUiEvent
            )
        }

        is AutomationUiDialog.DeleteConditionDialog -> {
            // This works like the action deletion above, but for a condition and its event count.
            DialogDeletion(
                title = stringResource(StringResources.delete),
                description = stringResource(
                    StringResources.automationConditionUsedInEvents,
                    dialog.condition.name,
                    dialog.eventCount
                ),
                onConfirm = {
                    viewModel.onUiAction(AutomationUiAction.ConfirmDeleteCondition(dialog.condition))
                },
                onDismiss = viewModel::resetUiEvent
            )
        }
    }

    AutomationUi(
        snackbarHostState = snackbarHostState,
        onBack = onBack,
        uiState = uiState,
        onUiAction = viewModel::onUiAction
    )
}

/**
 * The opt-in is needed because calculateWindowSizeClass is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
@Composable
fun AutomationUi(
    snackbarHostState: SnackbarHostState,
    onBack: () -> Unit,
    uiState: AutomationUiState,
    onUiAction: (AutomationUiAction) -> Unit
) {
    // The list state is created above AdaptiveListDetailsLayout, so the scroll position is kept
    // even if the list content leaves composition.
    val listState = rememberLazyListState()
    val windowSizeClass = calculateWindowSizeClass()
    // Keyed on windowSizeClass, the derived Boolean is rebuilt when the size class changes and
    // reduces it to expanded or not.
    val isExpandedLayout by remember(windowSizeClass) {
        derivedStateOf { windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded }
    }

    Scaffold(
        topBar = {
            if (uiState.selected != null && !isExpandedLayout) {
                FolderSyncTopBar(
                    title = stringResource(StringResources.event),
                    onBack = { onUiAction(AutomationUiAction.Back) }
                )
            } else if (!isAlternativeLayout()) {
                FolderSyncTopBar(
                    title = stringResource(StringResources.automation),
                    onBack = onBack
                )
            }
        },
        snackbarHost = {
            SnackbarHost(snackbarHostState)
        }
    ) { padding ->
        AdaptiveListDetailsLayout(
            modifier = Modifier.padding(padding),
            spacing = 0.dp,
            isDetailsVisible = uiState.selected != null,
            listContent = {
                AutomationEventListUi(
                    listState = listState,
                    state = uiState,
                    onAction = onUiAction,
                )
            },
            detailsContent = {
                uiState.selected?.let {
                    AutomationEventDetailsUi(
                        horizontalPadding = if (isExpandedLayout) {
                            if (isAlternativeLayout()) Spacing.large
                            else Spacing.medium
                        } else 0.dp,
                        verticalPadding = 0.dp,
                        automation = it,
                        onUiAction = onUiAction
                    )
                } ?: run {
                    // This placeholder fills the details pane when nothing is selected: a 64 dp
                    // bolt icon centered horizontally, with no content description.
                    Box(Modifier.fillMaxWidth()) {
                        Icon(
                            Icons.Filled.Bolt,
                            null,
                            Modifier.align(Alignment.Center).size(64.dp)
                        )
                    }
                }
            }
        )
    }
}
