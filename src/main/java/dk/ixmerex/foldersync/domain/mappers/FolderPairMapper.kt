/*
 * Builds the list UI DTOs for v1 and v2 folder pairs. It combines stored fields with live state
 * from SyncManager, the global sync setting from PreferenceManager and filter counts from the
 * repositories. Both versions share getLastSyncStatus for the colour of the last result. Each
 * version has its own getCurrentState overload that asks SyncManager whether the pair is syncing
 * or queued. Every call hits SyncManager and at least one count query, so mapping a long list
 * costs several lookups per item.
 */
package dk.ixmerex.foldersync.domain.mappers

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.repo.SyncRuleRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiCurrentState
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDto
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDtoV2
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiLastSyncStatus
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.SyncType
import dk.ixmerex.foldersync.extensions.ArrayUtil
import dk.ixmerex.foldersync.extensions.formatDateTime
import dk.ixmerex.foldersync.extensions.formatJodaDateTime
import dk.ixmerex.foldersync.sync.SyncManager
import org.joda.time.DateTime
import org.joda.time.Hours
import java.util.Date

/**
 * accountMapper is used only by the v2 path, whose pairs have a left and a right account.
 */
class FolderPairMapper(
    private val preferences: PreferenceManager,
    private val syncManager: SyncManager,
    private val syncRuleRepository: SyncRuleRepo,
    private val filterRepository: FolderPairV2Repo,
    private val accountMapper: AccountMapper
) {

    // v1 mappers

    fun toUiDto(item: FolderPair): FolderPairUiDto {
        // advancedSyncDefinition packs week-day flags followed by hour flags; a missing definition
        // falls back to a six-byte array.
        val days = BooleanArray(7)
        val hours = BooleanArray(24)
        // The first 7 flags are week days, the following 24 are hours
        val advancedSyncWeekDays = item.advancedSyncDefinition ?: ByteArray(6)
        // Flags 0..6 fill days and flags 7..30 fill hours, so the converted array must hold at
        // least 31 entries or System.arraycopy throws.
        System.arraycopy(ArrayUtil.toBooleanArray(advancedSyncWeekDays), 0, days, 0, 7)
        val advancedSyncTimes = item.advancedSyncDefinition ?: ByteArray(6)
        System.arraycopy(ArrayUtil.toBooleanArray(advancedSyncTimes), 7, hours, 0, 24)
        // Computed once and read twice: nextRun comes from syncTime and nextRunAllowed from
        // syncCurrentlyAllowed.
        val scheduleInfo = syncManager.getScheduleInfo(item.toFolderPairInfo())
        // A missing account gives accountId -1, CloudClientType.None and an empty name.
        // isScheduled is true only when the pair is active and sync is not disabled in
        // preferences.
        return FolderPairUiDto(
            id = item.id,
            accountId = item.account?.id ?: -1,
            name = item.name ?: "",
            accountType = item.account?.accountType ?: CloudClientType.None,
            accountName = item.account?.name ?: "",
            syncType = item.syncType ?: SyncType.TwoWay,
            sdFolder = item.sdFolder ?: "",
            remoteFolder = item.remoteFolderReadable ?: "",
            syncStatus = getLastSyncStatus(
                status = item.currentStatus,
                date = item.lastRun,
                warnThresholdHours = item.warningThresholdHours
            ),
            currentState = getCurrentState(item),
            lastRun = item.lastRun?.formatDateTime(),
            nextRun = scheduleInfo.syncTime?.formatJodaDateTime(),
            nextRunAllowed = scheduleInfo.syncCurrentlyAllowed,
            filterCount = syncRuleRepository.getSyncRulesCountFolderPairId(item.id),
            isEnabled = item.active,
            isScheduled = item.active && !preferences.getSyncDisabled(),
            syncInterval = item.syncInterval,
            days = days,
            hours = hours,
            folderPair = item
        )
    }

    /**
     * Syncing is checked first, so a pair that is both running and queued reports Syncing.
     */
    private fun getCurrentState(item: FolderPair): FolderPairUiCurrentState {
        val isSyncing = syncManager.isSyncInProgress(item.toFolderPairInfo())
        val isQueued = syncManager.isSyncQueued(item.toFolderPairInfo())
        return when {
            isSyncing -> FolderPairUiCurrentState.Syncing
            isQueued -> FolderPairUiCurrentState.Queued
            else -> FolderPairUiCurrentState.None
        }
    }

    // v2 mappers

    fun toUiDtoV2(item: dk.ixmerex.foldersync.database.model.v2.FolderPair): FolderPairUiDtoV2 {
        // warnThresholdHours is fixed at 0 below, so a v2 pair never gets Yellow; its status is
        // Red, Green or Neutral. Each side's account is mapped through accountMapper, which runs
        // two count queries per account.
        val scheduleInfo = syncManager.getScheduleInfo(item.toFolderPairInfo())
        return FolderPairUiDtoV2(
            id = item.id,
            name = item.name,
            leftAccount = accountMapper.toAccountUiDto(item.leftAccount),
            leftFolder = item.leftFolderDisplayPath,
            rightAccount = accountMapper.toAccountUiDto(item.rightAccount),
            rightFolder = item.rightFolderDisplayPath,
            syncDirection = item.syncDirection,
            syncStatus = getLastSyncStatus(
                status = item.syncStatus,
                date = item.syncLastRun,
                warnThresholdHours = 0
            ),
            currentState = getCurrentState(item),
            lastRun = item.syncLastRun?.formatDateTime(),
            nextRun = scheduleInfo.syncTime?.formatJodaDateTime(),
            isEnabled = item.isEnabled,
            isExcludedFromSyncAll = item.isExcludedFromSyncAll,
            isScheduled = !preferences.getSyncDisabled() && item.isEnabled,
            syncDeletionEnabled = item.syncDeletionEnabled,
            syncUseRecycleBin = item.syncUseRecycleBin,
            syncHasPendingChanges = item.syncHasPendingChanges,
            syncCreateDeviceFolderIfMissing = item.syncCreateDeviceFolderIfMissing,
            syncReplaceFileRule = item.syncReplaceFileRule,
            syncConflictRule = item.syncConflictRule,
            syncDoNotCreateEmptyFolders = item.syncDoNotCreateEmptyFolders,
            syncDefaultScheduleId = item.syncDefaultScheduleId,
            syncDisableChecksumCalculation = item.syncDisableChecksumCalculation,
            syncModeChangedFilesOnly = item.syncModeChangedFilesOnly,
            syncModeMoveFiles = item.syncModeMoveFiles,
            syncModeBackup = item.syncModeBackup,
            syncModeBackupPattern = item.syncModeBackupPattern,
            syncMonitorDeviceFolder = item.syncMonitorDeviceFolder,
            syncAllowDeletionNonSyncedFiles = item.syncAllowDeletionNonSyncedFiles,
            filterCount = filterRepository.getFiltersCountById(item.id)
        )
    }

    /**
     * Same precedence as the v1 overload: Syncing wins over Queued.
     */
    private fun getCurrentState(item: dk.ixmerex.foldersync.database.model.v2.FolderPair): FolderPairUiCurrentState {
        val isSyncing = syncManager.isSyncInProgress(item.toFolderPairInfo())
        val isQueued = syncManager.isSyncQueued(item.toFolderPairInfo())
        return when {
            isSyncing -> FolderPairUiCurrentState.Syncing
            isQueued -> FolderPairUiCurrentState.Queued
            else -> FolderPairUiCurrentState.None
        }
    }

    /**
     * Failure, cancel, conflict and started statuses always give Red, before any age check.
     * Otherwise a positive threshold makes a pair Yellow when it has no last run, or when its last
     * run is more than that many whole hours ago, even if it ended OK. For example, with a
     * threshold of 24, a run 30 hours back is Yellow, but one 24 h 50 min back counts as 24 and is
     * not. Only then does SyncOK with a date give Green; anything else, including a null status,
     * is Neutral.
     */
    private fun getLastSyncStatus(
        status: SyncStatus?,
        date: Date?,
        warnThresholdHours: Int
    ): FolderPairUiLastSyncStatus {
        val statusResult: FolderPairUiLastSyncStatus
        // SyncStarted is in the Red group, so a pair whose stored status is still started shows as
        // Red.
        when (status) {
            SyncStatus.SyncFailed,
            SyncStatus.SyncCancelled,
            SyncStatus.SyncConflict,
            SyncStatus.SyncFailedMissingManageFilesPermission,
            SyncStatus.SyncFailedIllegalNetworkState,
            SyncStatus.SyncFailedNoAccountConfigured,
            SyncStatus.SyncFailedNotEnoughSpace,
            SyncStatus.SyncFailedMissingWritePermission,
            SyncStatus.SyncStarted -> {
                statusResult = FolderPairUiLastSyncStatus.Red
            }

            else -> {
                statusResult = when {
                    // Warn when a threshold is set and there is no last run or it is older than the threshold
                    warnThresholdHours > 0 && (date == null ||
                            Hours.hoursBetween(DateTime(date.time), DateTime(Date().time)).hours > warnThresholdHours) -> {
                        FolderPairUiLastSyncStatus.Yellow
                    }

                    status == SyncStatus.SyncOK && date != null -> {
                        FolderPairUiLastSyncStatus.Green
                    }

                    else -> FolderPairUiLastSyncStatus.Neutral
                }
            }
        }
        return statusResult
    }
}
