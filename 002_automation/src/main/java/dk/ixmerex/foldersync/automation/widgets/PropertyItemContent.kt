package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import icons.pack.IconPack
import icons.pack.style.IconStyles
import icons.pack.style.vectors.ActionIcon
import icons.pack.style.vectors.ConditionIcon

import dk.ixmerex.android.foldersync.compose.extensions.actionTypeName
import dk.ixmerex.android.foldersync.compose.extensions.conditionTypeName
import dk.ixmerex.foldersync.automation.EventPropertyUiCategory
import dk.ixmerex.foldersync.automation.EventPropertyUiDto

/** Row content of the automation property list, one entry of [items] per index. */
internal class PropertyItemContent(
    private val items: List<EventPropertyUiDto>,
    private val category: EventPropertyUiCategory,
    private val onEventSelected: (EventPropertyUiDto) -> Unit
) {
    @Composable
    fun PropertyItem(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException unless index is within 0 until items.size, so the
        // caller must size the list from the same items.
        val item = items[index]
        when (item) {
            is EventPropertyUiDto.Event -> {
                // Event rows hand the raw callback over and build their own click handling.
                AutomationEventItemUi(onEventSelected, item)
            }
            is EventPropertyUiDto.Condition -> {
                val title = conditionTypeName(item.condition.type)
                val description = getDisplayValue(item.condition, item.value)
                val icon = ConditionIcon.vector(IconStyles.defaultStyle(IconPack.root))
                // The type comes from the list-wide category, not from the item, so every row in
                // this list shows the same one.
                val eventType = category.type
                // Keyed on both the callback and the item, so each lambda is rebuilt only when one
                // of them changes and stays the same instance across recompositions.
                val onEdit = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onDelete = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onAdd = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onRemove = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                AutomationPropertyItemUi(
                    title, description, icon, eventType,
                    onEdit, onDelete, onAdd, onRemove
                )
            }
            is EventPropertyUiDto.Action -> {
                val title = actionTypeName(item.action.type)
                // A missing webhook passes a null name on rather than skipping the call.
                val description = getActionDisplayValue(
                    item.action, item.value, item.webhook?.name
                )
                val icon = ActionIcon.vector(IconStyles.defaultStyle(IconPack.root))
                val eventType = category.type
                val onEdit = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onDelete = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onAdd = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                val onRemove = remember(onEventSelected, item) {
                    { onEventSelected(item) }
                }
                AutomationPropertyItemUi(
                    title, description, icon, eventType,
                    onEdit, onDelete, onAdd, onRemove
                )
            }
        }
    }
}
