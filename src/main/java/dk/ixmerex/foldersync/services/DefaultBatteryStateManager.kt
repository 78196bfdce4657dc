/*
 * Reports the battery as always charging, through a fresh state flow built on each call, so
 * collectors never see a change.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.BatteryInfo
import dk.ixmerex.foldersync.enums.ChargingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DefaultBatteryStateManager : BatteryInfoProvider {

    override fun getBatteryInfo(): StateFlow<BatteryInfo> =
        MutableStateFlow(
            BatteryInfo(chargingState = ChargingState.CHARGING)
        )
}
