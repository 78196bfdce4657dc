/*
 * Describes when a folder pair's sync may run: a cron string, charging, VPN, connection types,
 * roaming, allowed or disallowed network names, and notification choices.
 */
package dk.ixmerex.foldersync.database.model.v2

/**
 * id defaults to 0 and both network name lists default to null, so callers may omit them; id,
 * requireCharging, useAnyConnection and allowRoaming are var and can change after creation.
 */
data class FolderPairSchedule(
    var id: Int = 0,
    val name: String,
    val folderPair: FolderPair,
    val cronString: String,
    val enabled: Boolean,
    var requireCharging: Boolean,
    val requireVpn: Boolean,
    val useWifiConnection: Boolean,
    val useMobileConnection: Boolean,
    val useEthernetConnection: Boolean,
    var useAnyConnection: Boolean,
    var allowRoaming: Boolean,
    val allowedNetworkNames: String? = null,
    val disallowedNetworkNames: String? = null,
    val ignoreConnectionCheckFailure: Boolean,
    val notificationOnSuccess: Boolean,
    val notificationOnError: Boolean,
    val notificationOnChanges: Boolean
)
