/*
 * Renders one row of the automation property list by branching on the item's kind. Events are
 * handed straight to AutomationEventItemUi. Conditions and actions each build a localized title, a
 * display description and an icon. They pass these, the category's relation type and four
 * remembered callbacks that wrap onAction and the item, to the shared AutomationPropertyItemUi.
 */
package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import icons.pack.IconPack
import icons.pack.style.IconStyles
import icons.pack.style.vectors.ActionIcon
import icons.pack.style.vectors.ConditionIcon

import dk.ixmerex.android.foldersync.compose.extensions.localizedName
import dk.ixmerex.foldersync.automation.AutomationUiAction
import dk.ixmerex.foldersync.automation.EventPropertyUiCategory
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

/** Row content of the automation property list: one entry of a category. */
@Composable
internal fun EventProperty(
    item: EventPropertyUiDto,
    category: EventPropertyUiCategory,
    onAction: (AutomationUiAction) -> Unit
) {
    // Event rows take the raw item and onAction, so only the other two branches compute title,
    // description and icon here.
    when (item) {
        is EventPropertyUiDto.Event -> {
            AutomationEventItemUi(onAction, item)
        }
        is EventPropertyUiDto.Condition -> {
            val title = item.item.type.localizedName()
            val description = getDisplayValue(item.item, item.folderPairName)
            val icon = ConditionIcon.vector(IconStyles.defaultStyle(IconPack.root))
            // The type comes from the category, so every row of a category shows the same
            // buttons.
            val relationType = category.type
            // remember is keyed on onAction and item, so the four callback objects are rebuilt
            // only when one of those changes; plain recompositions reuse the same instances for
            // AutomationPropertyItemUi.
            val onEdit = remember(onAction, item) { EditConditionCallback(onAction, item) }
            val onDelete = remember(onAction, item) { DeleteConditionCallback(onAction, item) }
            val onAdd = remember(onAction, item) { AddConditionCallback(onAction, item) }
            val onRemove = remember(onAction, item) { RemoveConditionCallback(onAction, item) }
            AutomationPropertyItemUi(
                title, description, icon, relationType,
                onEdit, onDelete, onAdd, onRemove
            )
        }
        is EventPropertyUiDto.Action -> {
            val title = item.item.type.localizedName()
            // Unlike conditions, actions also pass the webhook name, which is null when the action
            // has no webhook.
            val description = getDisplayValue(
                item.item, item.folderPairName, item.webhook?.name
            )
            val icon = ActionIcon.vector(IconStyles.defaultStyle(IconPack.root))
            // As with conditions, this is the category's type, not the item's.
            val relationType = category.type
            val onEdit = remember(onAction, item) { EditActionCallback(onAction, item) }
            val onDelete = remember(onAction, item) { DeleteActionCallback(onAction, item) }
            val onAdd = remember(onAction, item) { AddActionCallback(onAction, item) }
            val onRemove = remember(onAction, item) { RemoveActionCallback(onAction, item) }
            AutomationPropertyItemUi(
                title, description, icon, relationType,
                onEdit, onDelete, onAdd, onRemove
            )
        }
    }
}
