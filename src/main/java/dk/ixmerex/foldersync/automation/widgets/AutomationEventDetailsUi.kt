/*
 * Renders the detail screen of one automation event: a card with the event's own details, a
 * two-tab row switching between its conditions and its actions, and a filterable list for the
 * chosen tab, inside a scaffold whose floating button adds a condition or an action. Only the tab
 * index is held here. Each list's items and filter come in through the DTO, and every click,
 * filter change and add request goes out through onUiAction, so a new filter shows only once the
 * caller passes a DTO that carries it.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.styling.VerticalSpacer
import dk.ixmerex.foldersync.automation.AutomationEventUiDto
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.resources.ResourceCatalog.StringResources
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.kotlin.util.platform.isTablet

/**
 * itemSpacing defaults by device class, large on tablets and small otherwise, and is used only as
 * the column's end padding, so the start and end insets differ unless the caller passes equal
 * values.
 */
@Composable
internal fun AutomationEventDetailsUi(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    itemSpacing: Dp = if (isTablet()) Spacing.large else Spacing.small,
    automation: AutomationEventUiDto,
    onUiAction: (AutomationUiAction) -> Unit,
) {
    // The grid state is remembered across recompositions and is read only by the derived flag
    // below.
    val listState = rememberLazyGridState()
    // Floating action buttons stay expanded while the remembered state reports 0
    val fabExpanded by remember {
        // The derived state notifies readers only when the comparison result flips, not on every
        // change of the value it reads. Recomposition of the buttons therefore stays limited to
        // expand and collapse.
        derivedStateOf { listState.firstVisibleItemIndex == 0 }
    }
    // The index lives in plain `remember`, so it resets to the conditions tab whenever the
    // composable leaves composition. Any value other than 0 or 1 shows neither a button nor a
    // list.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // The tab indices come from this order, so 0 means conditions and 1 means actions. Reordering
    // the labels also requires swapping the branches in both `when` blocks.
    val tabTitles = listOf(
        stringResource(StringResources.conditions),
        stringResource(StringResources.actions)
    )

    // The floating button slot and the body branch on the same selectedTabIndex, so a tab switch
    // swaps the list and the add button in one recomposition.
    Scaffold(
        modifier = modifier,
        floatingActionButton = {
            when (selectedTabIndex) {
                0 -> {
                    // The add button appears only while the conditions list is unfiltered. With
                    // Added or Available chosen, no way to add a condition is offered until the
                    // filter goes back to All.
                    if (automation.conditionsFilter == FilterChipType.All) {
                        // A click sends CreateCondition, and when fabExpanded turns false the
                        // button shrinks to its icon.
                        ExtendedFloatingActionButton(
                            text = {
                                Text(text = stringResource(StringResources.addGenericItem, stringResource(StringResources.condition)))
                            },
                            icon = {
                                Icon(
                                    imageVector = Icons.Filled.Add,
                                    contentDescription = null,
                                )
                            },
                            onClick = { onUiAction(AutomationUiAction.CreateCondition) },
                            expanded = fabExpanded,
                        )
                    }
                }

                1 -> {
                    // Same rule as the conditions tab: adding an action is offered only under the
                    // All filter.
                    if (automation.actionsFilter == FilterChipType.All) {
                        // Mirrors the conditions button, but reads actionsFilter and sends
                        // CreateAction.
                        ExtendedFloatingActionButton(
                            text = {
                                Text(text = stringResource(StringResources.addGenericItem, stringResource(StringResources.action)))
                            },
                            icon = {
                                Icon(
                                    imageVector = Icons.Filled.Add,
                                    contentDescription = null,
                                )
                            },
                            onClick = { onUiAction(AutomationUiAction.CreateAction) },
                            expanded = fabExpanded,
                        )
                    }
                }
            }
        },
        floatingActionButtonPosition = FabPosition.End,
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .padding(
                    start = horizontalPadding,
                    top = verticalPadding,
                    end = itemSpacing,
                )
                .fillMaxWidth()
        ) {

            // The card takes the full width and its natural height, so the tabs and list start
            // right below whatever the details content needs.
            ElevatedCard(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The details content gets the whole DTO and the same callback, so its actions
                // reach the caller by the same path as the list actions.
                AutomationEventDetailsContent(
                    dto = automation,
                    onAction = onUiAction
                )
            }

            VerticalSpacer(Spacing.small)

            // The row highlights the tab at selectedTabIndex, which only the tab clicks below
            // change.
            TabRow(
                selectedTabIndex = selectedTabIndex
            ) {
                // Each tab writes its own list index into selectedTabIndex, so a click on the
                // second title stores 1 and selects the actions branch in both when blocks. The
                // clip limits the tab's drawing, including its press indication, to the filled
                // tonal button shape.
                tabTitles.forEachIndexed { index, tabName ->
                    Tab(
                        text = {
                            Text(text = tabName)
                        },
                        selected = selectedTabIndex == index,
                        onClick = { selectedTabIndex = index },
                        modifier = Modifier.padding(vertical = Spacing.small)
                            .clip(ButtonDefaults.filledTonalShape),
                    )
                }
            }

            // Only one list is composed at a time, so state that the list keeps in plain remember
            // is rebuilt when its tab is chosen again.
            when (selectedTabIndex) {
                // Conditions
                0 -> {
                    // weight(1f) gives the list all the column height left after the card, spacer
                    // and tabs, and zero padding avoids doubling the insets the column already
                    // applies. The chips offer All, Added and Available in that order. The
                    // remembered lambda is rebuilt only when onUiAction changes, so the list
                    // receives the same callback instance across recompositions.
                    AutomationPropertyListUi(
                        modifier = Modifier.weight(1f),
                        items = automation.conditions,
                        horizontalPadding = 0.dp,
                        topPadding = 0.dp,
                        filterTypes = listOf(
                            FilterChipType.All,
                            FilterChipType.Added,
                            FilterChipType.Available,
                        ),
                        selectedFilter = automation.conditionsFilter,
                        onFilterSelected = remember(onUiAction) {
                            { filterType: FilterChipType ->
                                onUiAction(AutomationUiAction.FilterConditions(filterType))
                            }
                        },
                        onAction = onUiAction,
                    )
                }

                // Actions
                1 -> {
                    // Same layout as the conditions list, with actions, actionsFilter and
                    // FilterActions in their place. A chosen chip takes effect only when the
                    // caller returns a DTO whose actionsFilter has changed.
                    AutomationPropertyListUi(
                        modifier = Modifier.weight(1f),
                        items = automation.actions,
                        horizontalPadding = 0.dp,
                        topPadding = 0.dp,
                        filterTypes = listOf(
                            FilterChipType.All,
                            FilterChipType.Added,
                            FilterChipType.Available,
                        ),
                        selectedFilter = automation.actionsFilter,
                        onFilterSelected = remember(onUiAction) {
                            { filterType: FilterChipType ->
                                onUiAction(AutomationUiAction.FilterActions(filterType))
                            }
                        },
                        onAction = onUiAction,
                    )
                }
            }
        }
    }
}
