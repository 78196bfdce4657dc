package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.runtime.Composable

import dk.ixmerex.foldersync.automation.EventPropertyUiCategory

/**
 * The sticky header of one category in the property list.
 */
@Composable
internal fun EventCategoryHeaderRow(category: EventPropertyUiCategory) {
    // Both the title and the additional info come from category.type, so a category without a
    // matching translation affects both lines.
    AutomationPropertyCategoryHeaderUi(
        getTranslatedName(category.type),
        getTranslatedAdditionalInfo(category.type),
    )
}
