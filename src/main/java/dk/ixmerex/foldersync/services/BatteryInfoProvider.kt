/*
 * Exposes battery information as a StateFlow, so collectors get its current value and later
 * changes.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.BatteryInfo
import kotlinx.coroutines.flow.StateFlow

interface BatteryInfoProvider {
    fun getBatteryInfo(): StateFlow<BatteryInfo>
}
