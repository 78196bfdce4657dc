package dk.ixmerex.foldersync.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FolderSyncNotificationManager: NotificationManager {

    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * replay = 1 hands the latest state to collectors that subscribe after it was emitted.
     */
    private val mutableNotificationsState = MutableSharedFlow<NotificationsState>(replay = 1)
    override val notificationsState: SharedFlow<NotificationsState> = mutableNotificationsState.asSharedFlow()
    private val notifications = mutableListOf<NotificationData>()

    override fun updateNotification(data: NotificationData) {
        synchronized(notifications) {
            // Remove existing with same id
            notifications.removeIf { it.id == data.id }
            // Re-adding puts an updated item at the end, after the others in its group.
            notifications.add(data)
            val items = notifications.toList()
            // sortedBy is stable: inactive items come first and active ones last, each group in
            // insertion order.
            sendUpdateEvent(NotificationsState(items.sortedBy { it.active }))
        }
    }

    override fun clearNotifications() {
        synchronized(notifications) {
            notifications.removeIf { !it.active }
            sendUpdateEvent(NotificationsState(notifications.toList()))
        }
    }

    override fun dismissNotification(notificationId: String) {
        synchronized(notifications) {
            notifications.removeIf { it.id == notificationId }
            sendUpdateEvent(NotificationsState(notifications.toList()))
        }
    }

    override fun markAllRead() {
        synchronized(notifications) {
            notifications.forEach { data ->
                if (!data.active) data.read = true
            }
            sendUpdateEvent(NotificationsState(notifications.toList()))
        }
    }

    /**
     * Emission starts at once, under the caller's lock, so states are published in the order of
     * the updates; one that must wait for a slow collector goes on in the IO scope, so callers
     * never wait on collectors.
     */
    private fun sendUpdateEvent(state: NotificationsState) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutableNotificationsState.emit(state)
        }
    }
}
