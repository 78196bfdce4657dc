/*
 * Contract for a notification list published as a SharedFlow of NotificationsState, with calls to
 * update one notification, dismiss one by id, clear all, and mark all read.
 */
package dk.ixmerex.foldersync.services

import kotlinx.coroutines.flow.SharedFlow

interface NotificationManager {
    val notificationsState: SharedFlow<NotificationsState>
    fun updateNotification(data: NotificationData)
    fun clearNotifications()
    fun dismissNotification(notificationId: String)
    fun markAllRead()
}
