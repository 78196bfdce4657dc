package dk.ixmerex.foldersync.services

/**
 * updateNotification replaces entries by id. markAllRead changes read in place.
 */
data class NotificationData(
    val id: String,
    val active: Boolean = false,
    val clickUrl: String? = null,
    var type: NotificationType,
    var read: Boolean = false,
)
