/*
 * Builds the schedule a folder pair starts with: enabled, Wi-Fi only, and every other requirement,
 * roaming permission and notification turned off.
 */
package dk.ixmerex.foldersync.database.model.v2

fun createDefaultSchedule(folderPair: FolderPair): FolderPairSchedule {
    // id is omitted, so it takes FolderPairSchedule's default of 0; the network lists are passed
    // as null explicitly even though that is already their default.
    return FolderPairSchedule(
        name = "default",
        folderPair = folderPair,
        cronString = "",
        enabled = true,
        requireCharging = false,
        requireVpn = false,
        useWifiConnection = true,
        useMobileConnection = false,
        useEthernetConnection = false,
        useAnyConnection = false,
        allowRoaming = false,
        allowedNetworkNames = null,
        disallowedNetworkNames = null,
        ignoreConnectionCheckFailure = false,
        notificationOnSuccess = false,
        notificationOnError = false,
        notificationOnChanges = false
    )
}
