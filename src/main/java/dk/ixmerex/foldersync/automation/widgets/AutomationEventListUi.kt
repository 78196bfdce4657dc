/*
 * Shows the automation events screen as a Compose scaffold whose list body is delegated to
 * AutomationPropertyListUi. Data flows one way: events and the selected filter are read from
 * AutomationUiState, and every click, whether on the floating button, a filter chip, or a header
 * button, is sent upward as an AutomationUiAction through onAction. The only state kept locally is
 * whether the floating button is expanded, derived from the caller's listState.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.android.foldersync.compose.styling.HorizontalSpacer
import dk.ixmerex.android.foldersync.compose.widgets.ButtonText
import dk.ixmerex.android.foldersync.compose.widgets.TextBadge
import dk.ixmerex.kotlin.util.notice.Notice
import dk.ixmerex.resources.ResourceCatalog.StringResources
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.AutomationUiState
import dk.ixmerex.foldersync.domain.models.FilterChipType

/**
 * Stateless apart from the derived button flag, so recomposing with a new state object redraws the
 * list and header without any local bookkeeping.
 */
@Composable
fun AutomationEventListUi(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    state: AutomationUiState,
    onAction: (AutomationUiAction) -> Unit
) {
    // The floating action button is only expanded while the list is at its first item
    val fabExpanded by remember {
        // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
        // index change; remember has no key, so the listState captured at first composition is the
        // one observed.
        derivedStateOf {
            // For example, index 0 gives true and shows the text label, while scrolling until item
            // 3 is first gives false and collapses the button to its icon.
            listState.firstVisibleItemIndex == 0
        }
    }

    // Main UI
    Scaffold(
        modifier = modifier,
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = { Text(stringResource(StringResources.events)) },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                onClick = {
                    onAction(AutomationUiAction.CreateEvent)
                },
                expanded = fabExpanded
            )
        },
        floatingActionButtonPosition = FabPosition.End
    ) {
        // The chips are offered in this fixed order, and state.eventsFilter is expected to hold
        // one of these three values to appear selected.
        val filterList = listOf(
            FilterChipType.Enabled,
            FilterChipType.Disabled,
            FilterChipType.All
        )
        // padding(it) applies the scaffold's inner padding so the content clears its slots; inside
        // onFilterSelected, it is the chosen chip rather than that padding.
        AutomationPropertyListUi(
            modifier = Modifier.padding(it).fillMaxWidth(),
            false,
            items = state.events,
            filterTypes = filterList,
            selectedFilter = state.eventsFilter,
            emptyMessage = stringResource(StringResources.events),
            onFilterSelected = { onAction(AutomationUiAction.FilterEvents(it)) },
            headerContent = {
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    ElevatedCard {
                        Column(
                            modifier = Modifier.padding(Spacing.itemSpacing)
                        ) {
                            // The title and its spacer share this branch, so no extra gap is left
                            // above the badge when Notice.isShown() returns false.
                            if (Notice.isShown()) {
                                Text(
                                    stringResource(StringResources.experimentalFeature),
                                    style = MaterialTheme.typography.titleSmall
                                )
                                VerticalSpacer(Spacing.itemSpacing)
                            }
                            TextBadge(
                                text = stringResource(StringResources.automation)
                            )
                            VerticalSpacer(Spacing.itemSpacing)
                            Text(
                                stringResource(StringResources.automationDescription),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // Both buttons only emit actions, so opening the logs or the guide is
                            // left entirely to whoever handles onAction.
                            Row(
                                verticalAlignment = Alignment.Top
                            ) {
                                ButtonText(
                                    stringResource(StringResources.eventLogs),
                                    onClick = {
                                        onAction(AutomationUiAction.ClickShowLogs)
                                    }
                                )
                                HorizontalSpacer(Spacing.buttonSpacing)
                                ButtonText(
                                    stringResource(StringResources.userGuide),
                                    onClick = {
                                        onAction(AutomationUiAction.ClickShowUserGuide)
                                    }
                                )
                            }
                        }
                    }
                    // Separates the card from the events heading that sits directly above the list
                    // items.
                    VerticalSpacer(Spacing.itemSpacing)
                    Text(
                        stringResource(StringResources.events),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            },
            onAction = onAction
        )
    }
}
