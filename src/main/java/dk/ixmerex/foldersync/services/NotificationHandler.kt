/*
 * Declares showing a notification by type and cancelling one by tag and numeric id.
 */
package dk.ixmerex.foldersync.services

interface NotificationHandler {
    companion object
    fun showNotification(
        notification: NotificationType
    )

    fun cancelNotification(
        tag: String,
        notificationId: Int
    )


}
