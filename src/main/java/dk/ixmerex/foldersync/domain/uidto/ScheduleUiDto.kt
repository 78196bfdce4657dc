/*
 * Holds one schedule's settings as an immutable value; every field has a default, so
 * ScheduleUiDto() builds a complete record that callers adjust with copy.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.enums.ScheduleInterval
import dk.ixmerex.foldersync.enums.ScheduleIntervalIntValue

/**
 * Defaults are id -1, Hourly with Every(12), enabled, and only the Wi-Fi connection flag on; both
 * network-name strings start null.
 */
data class ScheduleUiDto(
    val id: Int = -1,
    val name: String = "",
    val scheduleInterval: ScheduleInterval = ScheduleInterval.Hourly(
        ScheduleIntervalIntValue.Every(
            12
        )
    ),
    val enabled: Boolean = true,
    val requireCharging: Boolean = false,
    val requireVpn: Boolean = false,
    val useWifiConnection: Boolean = true,
    val useMobileConnection: Boolean = false,
    val useEthernetConnection: Boolean = false,
    val useAnyConnection: Boolean = false,
    val allowRoaming: Boolean = false,
    val allowedNetworkNames: String? = null,
    val disallowedNetworkNames: String? = null,
    val ignoreConnectionCheckFailure: Boolean = false,
    val notificationOnSuccess: Boolean = false,
    val notificationOnError: Boolean = false,
    val notificationOnChanges: Boolean = false,
)
