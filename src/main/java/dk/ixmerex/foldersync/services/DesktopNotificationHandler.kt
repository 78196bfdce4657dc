/*
 * Turns each NotificationType into a NotificationData keyed by a string ID and hands it to the
 * NotificationManager sink, which updates or dismisses notifications by that ID. The IDs have the
 * form prefix#id, so a later event with the same ID replaces the earlier notification. Transfer
 * and analyze tasks share the task_pending and task_progress prefixes, so those two kinds
 * overwrite each other for one task ID. cancelNotification builds channelId#id, which matches a
 * shown notification only when channelId equals one of these prefixes.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.deeplinks.DeepLinkGenerator

class DesktopNotificationHandler(
    private val notificationSink: NotificationManager
) : NotificationHandler {

    override fun cancelNotification(channelId: String, id: Int) {
        notificationSink.dismissNotification("$channelId#$id")
    }

    override fun showNotification(type: NotificationType) {
        when (type) {
            is NotificationType.SyncFinished -> handleSyncFinished(type)
            is NotificationType.AnalyzeSyncPending -> handleAnalyzeSyncPending(type)
            is NotificationType.AnalyzeSyncProgress -> handleAnalyzeSyncProgress(type)
            is NotificationType.AnalyzeSyncFinished -> handleAnalyzeSyncFinished(type)
            is NotificationType.TransferPending -> handleTransferPending(type)
            is NotificationType.TransferProgress -> handleTransferProgress(type)
            is NotificationType.TransferFinished -> handleTransferFinished(type)
        }
    }

    private fun handleSyncFinished(type: NotificationType.SyncFinished) {
        // Keyed per folder pair, so a newer finish for the same pair replaces the older
        // notification.
        val notificationId =  "${getEventName(type)}#${type.folderPairIdentifier.id}"
        val data = NotificationData(
            notificationId,
            clickUrl = type.clickUrl,
            type = type
        )
        notificationSink.updateNotification(data)
    }

    private fun handleTransferPending(type: NotificationType.TransferPending) {
        val notificationId =  "task_pending#${type.taskId}"
        val data = NotificationData(
            notificationId,
            clickUrl = DeepLinkGenerator.tasksUrl,
            type = type
        )
        notificationSink.updateNotification(data)
    }

    private fun handleTransferProgress(type: NotificationType.TransferProgress) {
        val notificationId =  "task_progress#${type.taskId}"
        val data = NotificationData(
            notificationId,
            true,
            clickUrl = DeepLinkGenerator.tasksUrl,
            type = type
        )
        notificationSink.updateNotification(data)
    }


    private fun handleTransferFinished(type: NotificationType.TransferFinished) {
        // The file index gives each finished file its own entry, so completions do not overwrite
        // each other. For example, task 7 file 2 becomes task_complete#7#2.
        val notificationId =  "task_complete#${type.taskId}#${type.fileIndex}"
        val data = NotificationData(
            notificationId,
            clickUrl = DeepLinkGenerator.tasksUrl,
            type = type
        )
        notificationSink.updateNotification(data)
    }


    private fun handleAnalyzeSyncPending(type: NotificationType.AnalyzeSyncPending) {
        // Unlike transfer pending, this sets no click URL, but it uses the same
        // task_pending#taskId key.
        val notificationId =  "task_pending#${type.taskId}"
        val data = NotificationData(
            notificationId,
            type = type
        )
        notificationSink.updateNotification(data)
    }

    private fun handleAnalyzeSyncProgress(type: NotificationType.AnalyzeSyncProgress) {
        val notificationId =  "task_progress#${type.taskId}"
        val data = NotificationData(
            notificationId,
            true,
            type = type
        )
        notificationSink.updateNotification(data)
    }

    private fun handleAnalyzeSyncFinished(type: NotificationType.AnalyzeSyncFinished) {
        // There is no file index here, so one analyze result per task is kept. Its link comes from
        // the task result.
        val notificationId =  "task_complete#${type.taskId}"
        val data = NotificationData(
            notificationId,
            clickUrl = type.taskResult.deepLink,
            type = type
        )
        notificationSink.updateNotification(data)
    }
}
