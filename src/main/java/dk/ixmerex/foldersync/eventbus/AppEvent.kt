/*
 * Defines the closed set of messages carried by the event bus. Because AppEvent is sealed, a when
 * over it can cover every case without an else branch, and its data classes and objects compare by
 * value.
 */
package dk.ixmerex.foldersync.eventbus

import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.domain.models.FolderPairInfo
import dk.ixmerex.foldersync.enums.SyncStatus

sealed interface AppEvent {

    /**
     * folderPair is nullable, so this event can be sent with only the enable flag set.
     */
    data class ConfigureScheduling(val enable: Boolean, val folderPair: FolderPair?) : AppEvent

    data object StartSyncAll : AppEvent

    data object CancelSyncAll : AppEvent

    data class StartSync(
        val folderPair: FolderPair,
        val schedule: FolderPairSchedule
    ) : AppEvent

    data class CancelSync(val folderPair: FolderPair) : AppEvent

    data class CallWebhook(
        val webhookId: Int,
        val dynamicsProps: Map<String, String>
    ) : AppEvent

    data class CallWebhookSyncStatus(
        val folderPairInfo: FolderPairInfo,
        val syncStatus: SyncStatus
    ) : AppEvent

    /**
     * The three file counts are nullable, so a finished event can be sent without them.
     */
    data class CallWebhookSyncFinished(
        val folderPairInfo: FolderPairInfo,
        val status: SyncStatus,
        val checkedFiles: Int?,
        val transferredFiles: Int?,
        val deletedFiles: Int?
    ) : AppEvent
}
