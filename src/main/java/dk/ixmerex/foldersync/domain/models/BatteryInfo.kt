/*
 * Wraps a charging state, which defaults to not charging.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.enums.ChargingState

data class BatteryInfo(
    val chargingState: ChargingState = ChargingState.NOT_CHARGING
)
