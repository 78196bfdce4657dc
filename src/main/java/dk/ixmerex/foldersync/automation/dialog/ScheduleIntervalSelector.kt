/*
 * Lets the user pick a schedule interval type from a dropdown and then edit it as cron text in a
 * field below. Both controls report through onSelected. A dropdown pick sends the chosen interval
 * and rewrites the text with its cron form, and each edit of the text sends the interval parsed
 * from it. Only the text is kept here; the chosen interval comes back from the caller as
 * selectedInterval.
 */
package dk.ixmerex.foldersync.automation.dialog

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.android.foldersync.compose.widgets.EditTextField
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncDropDownMenu
import dk.ixmerex.android.foldersync.compose.widgets.FolderSyncIconButton
import dk.ixmerex.foldersync.domain.uidto.DropDownSelectItem
import dk.ixmerex.foldersync.enums.ScheduleInterval
import dk.ixmerex.foldersync.enums.ScheduleIntervalIntValue
import dk.ixmerex.foldersync.enums.ScheduleIntervalType
import dk.ixmerex.foldersync.extensions.parseScheduleInterval
import dk.ixmerex.foldersync.extensions.toCronExpression
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Picks the interval type, then edits its cron expression; initialInterval is the interval the
 * dialog opened with and stands for its own type in the list.
 */
@Composable
fun ScheduleIntervalSelector(
    initialInterval: ScheduleInterval,
    selectedInterval: ScheduleInterval,
    onSelected: (ScheduleInterval) -> Unit,
    onCronClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One default per interval type, in dropdown order, rebuilt on each recomposition. The entry
    // whose type matches initialInterval is swapped for it, so if the dialog opened on a Weekly
    // interval, choosing Weekly again brings back that interval rather than the default.
    val choices = listOf(
        ScheduleInterval.Minutes(ScheduleIntervalIntValue.Every(15)),
        ScheduleInterval.Hourly(ScheduleIntervalIntValue.Every(1)),
        ScheduleInterval.Daily(0, 12),
        ScheduleInterval.Weekly(0, 12, listOf(1)),
        ScheduleInterval.Monthly(0, 12, listOf(1)),
        ScheduleInterval.Advanced("0 12 * * *"),
    ).map { if (it.enumType == initialInterval.enumType) initialInterval else it }
    // Remembered without a key, so the text is seeded from selectedInterval only on first
    // composition. After that only the two callbacks below change it, and a new selectedInterval
    // from the caller does not reset it.
    var cron by remember { mutableStateOf(selectedInterval.toCronExpression()) }

    Column(modifier) {
        FolderSyncDropDownMenu(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(StringResources.syncInterval),
            selectedValue = DropDownSelectItem(typeName(selectedInterval.enumType), selectedInterval),
            items = choices.map { DropDownSelectItem(typeName(it.enumType), it) },
            onItemSelected = {
                cron = it.item.toCronExpression()
                onSelected(it.item)
            }
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Every keystroke is parsed and reported, so the caller also gets an interval for
            // half-typed text, while the field keeps the text exactly as typed.
            EditTextField(
                modifier = Modifier.weight(1f),
                value = cron,
                label = stringResource(StringResources.customSchedule),
                onValueChanged = {
                    cron = it
                    onSelected(it.parseScheduleInterval())
                }
            )
            FolderSyncIconButton(Icons.Filled.Info, stringResource(StringResources.help), onCronClicked)
        }
    }
}

/**
 * The when has no else branch, so every ScheduleIntervalType must be given a string here.
 */
@Composable
private fun typeName(type: ScheduleIntervalType): String = stringResource(
    when (type) {
        ScheduleIntervalType.Minutes -> StringResources.minutes
        ScheduleIntervalType.Hourly -> StringResources.hourly
        ScheduleIntervalType.Daily -> StringResources.daily
        ScheduleIntervalType.Weekly -> StringResources.weekly
        ScheduleIntervalType.Monthly -> StringResources.monthly
        ScheduleIntervalType.Advanced -> StringResources.advanced
    }
)
