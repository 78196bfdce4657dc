/*
 * Read-only sync options: network and charging conditions, retry and size limits, priority, and
 * which files and actions are included.
 */
package dk.ixmerex.foldersync.services

interface SyncSettings {
    val label: String?
    val isWifiOnly: Boolean
    val isChargingOnly: Boolean
    val isRoaming: Boolean
    val retryCount: Int
    val maxFileSize: Int
    val priority: Int
    val isDeleteEnabled: Boolean
    val isNotificationsEnabled: Boolean
    val isSubfoldersIncluded: Boolean
    val isHiddenIncluded: Boolean
}
