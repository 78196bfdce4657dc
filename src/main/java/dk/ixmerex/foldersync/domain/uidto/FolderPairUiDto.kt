/*
 * Gathers one pair's account, folders, schedule settings and status into plain values, and keeps
 * the FolderPair entity itself in the last field.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.enums.SyncInterval
import dk.ixmerex.foldersync.enums.SyncType

data class FolderPairUiDto(
    val id: Int,
    val accountId: Int,
    val name: String,
    val accountType: CloudClientType,
    val accountName: String,
    val syncType: SyncType,
    val sdFolder: String,
    val remoteFolder: String,
    val syncStatus: FolderPairUiLastSyncStatus,
    val currentState: FolderPairUiCurrentState,
    val lastRun: String?,
    val nextRun: String?,
    val nextRunAllowed: Boolean,
    val isEnabled: Boolean,
    val filterCount: Long,
    val isScheduled: Boolean,
    val syncInterval: SyncInterval,
    var days: BooleanArray,
    var hours: BooleanArray,
    val folderPair: FolderPair,
)
