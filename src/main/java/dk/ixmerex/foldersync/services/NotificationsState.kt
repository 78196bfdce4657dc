/*
 * Snapshot of the notification list, which is empty by default.
 */
package dk.ixmerex.foldersync.services

data class NotificationsState(
    val notifications: List<NotificationData> = emptyList(),
)
