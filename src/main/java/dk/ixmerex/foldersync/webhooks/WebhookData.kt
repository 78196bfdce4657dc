/*
 * Sealed payload type for webhook calls; SyncEvent carries a sync status and nullable file counts.
 */
package dk.ixmerex.foldersync.webhooks

import dk.ixmerex.foldersync.enums.SyncStatus

sealed interface WebhookData {
    data class SyncEvent(
        val status: SyncStatus,
        val checkedFiles: Int?,
        val transferredFiles: Int?,
        val deletedFiles: Int?
    ) : WebhookData
}
