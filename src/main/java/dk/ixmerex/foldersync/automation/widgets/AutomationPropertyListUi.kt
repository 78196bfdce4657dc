/*
 * Builds a scrollable list of automation event properties grouped by category, with an optional
 * header and filter row and a vertical scrollbar drawn over the list's end edge. The same file
 * holds composable helpers that turn relation kinds, conditions and actions into display text,
 * mostly through localized string resources. The list passes user interaction up through onAction.
 * The helpers are composable because they call stringResource.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max

import dev.icerock.moko.resources.compose.stringResource

import dk.ixmerex.android.foldersync.compose.extensions.localizedStatusName
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncVerticalScrollbar
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiCategory
import dk.ixmerex.foldersync.automation.EventRelationUiType
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.extensions.formatFileSize
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.kotlin.ui.screen.ScreenSizeInfo
import dk.ixmerex.resources.ResourceCatalog.StringResources
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Items are added in a fixed order: the optional header, the optional filter row, and then either
 * the empty message or each category with its properties. The opt-in is required for stickyHeader.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AutomationPropertyListUi(
    modifier: Modifier = Modifier,
    showHeaders: Boolean = true,
    items: List<EventPropertyUiCategory>,
    topPadding: Dp = if (ScreenSizeInfo.isLargeScreen()) Spacing.large else Spacing.small,
    horizontalPadding: Dp = if (ScreenSizeInfo.isLargeScreen()) Spacing.large else Spacing.small,
    filterTypes: List<FilterChipType> = emptyList(),
    emptyMessage: String = stringResource(StringResources.events),
    headerContent: (@Composable () -> Unit)? = null,
    selectedFilter: FilterChipType = FilterChipType.Available,
    onFilterSelected: (FilterChipType) -> Unit = { _ -> },
    onAction: (AutomationUiAction) -> Unit,
) {
    // This list state is shared by the LazyColumn and the scrollbar, so the scrollbar follows the
    // list's scroll position.
    val lazyListState = rememberLazyListState()
    // The horizontal filter row gets its own state and the coroutine scope, so its scroll position
    // is kept apart from the main list.
    val filterListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // Extra end padding next to the scrollbar on large screens
    val scrollbarPadding = if (ScreenSizeInfo.isLargeScreen()) Spacing.small else 0.dp

    Box {
        // The end padding is the larger of scrollbarPadding and horizontalPadding. For example, on
        // a large screen with horizontalPadding passed as 0.dp, the end padding becomes
        // Spacing.small, which keeps content out from under the scrollbar.
        LazyColumn(
            modifier = modifier,
            state = lazyListState,
            contentPadding = PaddingValues(horizontalPadding, topPadding, max(scrollbarPadding, horizontalPadding), Spacing.extraLarge),
            verticalArrangement = Arrangement.spacedBy(Spacing.large),
        ) {
            // A header is added only when one is supplied, and it is always the first item.
            headerContent?.let { content ->
                item {
                    content()
                }
            }

            // With the default empty filterTypes, no filter row is added.
            if (filterTypes.isNotEmpty()) {
                item {
                    FilterRow(filterTypes, selectedFilter, coroutineScope, filterListState, onFilterSelected)
                }
            }

            // The empty message replaces all category content, but any header or filter row above
            // it is still shown.
            if (items.isEmpty()) {
                item {
                    CenterHeader(headerText = emptyMessage, modifier = Modifier.fillMaxSize())
                }
            } else {
                // Each category adds a header that stays pinned while its own items scroll past,
                // followed by one EventProperty item per entry.
                items.forEach { category ->
                    if (showHeaders) {
                        stickyHeader {
                            EventCategoryHeaderRow(category)
                        }
                    }
                    items(category.items) { item ->
                        EventProperty(item, category, onAction)
                    }
                }
            }
        }
        // The scrollbar is declared after the LazyColumn, so the Box draws it on top, aligned to
        // the vertical center of the end edge.
        FolderSyncVerticalScrollbar(
            Modifier.align(Alignment.CenterEnd).fillMaxHeight(),
            lazyListState,
        )
    }
}

/**
 * Available and Unavailable get localized labels. The other kinds show the name of the event,
 * condition or action type they wrap. Because there is no else branch, a new EventRelationUiType
 * subtype needs a new branch here.
 */
@Composable
fun getTranslatedName(relation: EventRelationUiType): String {
    return when (relation) {
        is EventRelationUiType.Unavailable -> stringResource(StringResources.unavailable)
        is EventRelationUiType.Available -> stringResource(StringResources.available)
        is EventRelationUiType.Event -> relation.eventType.name
        is EventRelationUiType.AddedConditionOptional -> relation.conditionType.name
        is EventRelationUiType.AddedConditionRequired -> relation.conditionType.name
        is EventRelationUiType.AddedAction -> relation.actionType.name
    }
}

/**
 * Only the two added-condition kinds return a hint: optional conditions need at least one to
 * match, and required conditions need all of them. Every other kind returns null.
 */
@Composable
fun getTranslatedAdditionalInfo(relation: EventRelationUiType): String? {
    return when (relation) {
        is EventRelationUiType.AddedConditionOptional -> stringResource(StringResources.automationConditionsAtLeastOneRequired)
        is EventRelationUiType.AddedConditionRequired -> stringResource(StringResources.automationConditionsAllRequired)
        else -> null
    }
}

@Composable
fun getDisplayValue(
    condition: AutomationCondition,
    folderPairName: String?,
): String {
    // There is no else branch, so each new AutomationConditionType must be given a display rule
    // here.
    return when (condition.type) {
        // These condition types show their stored value without any formatting.
        AutomationConditionType.SSIDIdentifierIs,
        AutomationConditionType.SSIDIdentifierIsNot,
        AutomationConditionType.ConnectionType,
        AutomationConditionType.SyncDeletedFilesLessThan,
        AutomationConditionType.SyncDeletedFilesMoreThan,
        AutomationConditionType.SyncTransferFilesLessThan,
        AutomationConditionType.SyncTransferFilesMoreThan,
        -> condition.value
        // This builds two lines of text: the localized status, then the folder pair label with its
        // name.
        AutomationConditionType.FolderPairPreviousSyncState -> {
            val status = condition.value?.let {
                // An unknown status name makes valueOf throw. The exception is caught, so the
                // status text is empty instead of the UI crashing.
                try {
                    SyncStatus.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            val statusText = status?.let { it.localizedStatusName() }.orEmpty()
            val folderPairLabel = stringResource(StringResources.folderpair)
            val titleText = folderPairName.orEmpty()
            "$statusText\n$folderPairLabel: $titleText"
        }

        AutomationConditionType.SyncStateIs -> {
            val status = condition.value?.let {
                try {
                    SyncStatus.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
            status?.let { it.localizedStatusName() }.orEmpty()
        }

        // The value holds epoch milliseconds. A missing or unparsable value falls back to 0L, the
        // epoch start.
        AutomationConditionType.TimeBefore, AutomationConditionType.TimeAfter -> {
            val timeAbsoluteInMillis = condition.value?.toLongOrNull() ?: 0L
            val time = DateTime(timeAbsoluteInMillis).toLocalDateTime().toDateTime()
            time.formatJodaDateTime()
        }

        AutomationConditionType.FolderPairPreviousSyncNewerThan,
        AutomationConditionType.FolderPairPreviousSyncOlderThan,
        -> {
            // The condition value is stored in seconds
            val timeDurationInSeconds = condition.value?.toIntOrNull()
            // The seconds are multiplied as a Long, because an Int product would overflow once the
            // value is above 2147483 seconds. For example, "3600" becomes
            // Duration.millis(3600000), which prints as PT3600S. An unparsable value leaves the
            // duration text empty, but the time-ago label is still shown.
            val timeAgoSeconds = timeDurationInSeconds?.let {
                Duration.millis(it * 1000L).toString()
            }.orEmpty()
            val timeAgoText = stringResource(StringResources.timeAgo)
            val folderPairLabel = stringResource(StringResources.folderpair)
            val titleText = folderPairName.orEmpty()
            "$timeAgoSeconds $timeAgoText \n$folderPairLabel: $titleText"
        }

        // A missing folder pair name shows as an empty string.
        AutomationConditionType.FolderPair -> folderPairName ?: ""

        // An unparsable size becomes an empty string instead of formatted text.
        AutomationConditionType.SyncTransferSizeLessThan, AutomationConditionType.SyncTransferSizeMoreThan -> {
            condition.value.toLongOrNull()?.formatFileSize() ?: ""
        }
    }
}

@Composable
fun getDisplayValue(
    action: AutomationAction,
    folderPairName: String?,
    webhookName: String?
): String? {
    // Action types without a branch here fall to else and return null.
    return when (action.type) {
        AutomationActionType.CancelSync,
        AutomationActionType.StartSync,
        AutomationActionType.EnableSchedule,
        AutomationActionType.DisableSchedule,
        -> {
            // A null folder pair name is displayed as the "all" label.
            folderPairName ?: stringResource(StringResources.all)
        }

        // A null webhook name is passed straight through as the display value.
        AutomationActionType.WebHook -> {
            webhookName
        }

        else -> null
    }
}
