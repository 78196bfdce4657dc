/*
 * Shows a horizontally scrolling row of filter chips, one for each entry in types, with the chip
 * equal to selected marked as chosen. Tapping a chip scrolls it into view through the caller's
 * scope and list state and reports it through onSelect. The caller holds the selection and passes
 * it back.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.styling.Spacing
import dk.ixmerex.foldersync.domain.models.FilterChipType
import dk.ixmerex.resources.ResourceCatalog.StringResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One chip per filter type; a chosen chip is scrolled into view.
 */
@Composable
internal fun FilterRow(
    types: List<FilterChipType>,
    selected: FilterChipType,
    scope: CoroutineScope,
    state: LazyListState,
    onSelect: (FilterChipType) -> Unit,
) {
    LazyRow(state = state, horizontalArrangement = Arrangement.spacedBy(Spacing.medium)) {
        // The index is the scroll target. onSelect runs at once and does not wait for the
        // animation launched in scope.
        itemsIndexed(types) { index, type ->
            FilterChip(
                selected = type == selected,
                onClick = {
                    scope.launch { state.animateScrollToItem(index) }
                    onSelect(type)
                },
                label = { Text(filterName(type)) },
            )
        }
    }
}

/**
 * Five types have string resources. Any other type falls back to its enum name, shown
 * untranslated.
 */
@Composable
private fun filterName(type: FilterChipType): String = when (type) {
    FilterChipType.All -> stringResource(StringResources.all)
    FilterChipType.Enabled -> stringResource(StringResources.enabled)
    FilterChipType.Disabled -> stringResource(StringResources.disabled)
    FilterChipType.Added -> stringResource(StringResources.added)
    FilterChipType.Available -> stringResource(StringResources.available)
    else -> type.name
}
