/*
 * Decides whether the stored conditions for an automation event hold for the current event context
 * and network info. validate groups the conditions by type and asks checkCondition about each one.
 * Some groups need just one match and others need every member to match, and the first group that
 * fails makes the whole result false. checkCondition compares each condition's string value with
 * the network info, the clock, the sync context in the event, or the latest sync log it loads
 * through the repo. The only state the class holds is the repo.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.automation.model.AutomationConditionConnectionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventContext
import dk.ixmerex.foldersync.automation.model.useOrOperator
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.repo.v2.SyncLogsRepo
import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import dk.ixmerex.foldersync.enums.NetworkState
import dk.ixmerex.kotlin.core.logging.AppLog

class AutomationConditionValidatorImpl(private val syncLogsRepo: SyncLogsRepo) {

    /**
     * An empty condition list has no groups, so it returns true. groupBy keeps the order in which
     * each type first appears, so groups are checked in that order. any and all stop at the first
     * deciding condition, and groupBy never produces an empty group.
     */
    fun validate(
        context: AutomationEventContext,
        info: NetworkStateInfo?,
        conditions: List<AutomationCondition>
    ): Boolean {
        // Group by type; each group is combined with OR or AND depending on the type
        conditions.groupBy { it.type }.forEach { (type, group) ->
            if (type.useOrOperator()) {
                if (!group.any { checkCondition(it, context, info) }) {
                    AppLog.i(TAG, "Group $type not satisfied")
                    return false
                }
            } else {
                if (!group.all { checkCondition(it, context, info) }) {
                    AppLog.i(TAG, "Group $type not satisfied")
                    return false
                }
            }
        }
        return true
    }

    private fun checkCondition(condition: AutomationCondition, context: AutomationEventContext, info: NetworkStateInfo?): Boolean {
        // A value that is empty or not a number becomes 0. So a "more than" condition with the
        // value "abc" passes for any count above zero.
        val numericValue = condition.value.toLongOrNull() ?: 0L
        // The clock is read once per condition, so each cutoff below is based on one instant.
        val now = System.currentTimeMillis()
        val result = when (condition.type) {
            // Network/connectivity conditions
            AutomationConditionType.SSIDIdentifierIs -> info?.let { it.ssid == condition.value } ?: false
            // With null info, info?.ssid is null and never equals the non-null value. So missing
            // network info satisfies this condition.
            AutomationConditionType.SSIDIdentifierIsNot -> info?.ssid != condition.value
            // The condition stores an AutomationConditionConnectionType name (WIFI, MOBILE, ...).
            AutomationConditionType.ConnectionType -> info?.let { it.networkState?.toConnectionType()?.name == condition.value } ?: false

            // Time conditions
            AutomationConditionType.TimeAfter -> now > numericValue
            // The value is an absolute time in epoch milliseconds, not a duration. With now at
            // 5_000 and a value of 4_000, TimeAfter holds and TimeBefore does not.
            AutomationConditionType.TimeBefore -> now < numericValue

            // Sync context conditions
            AutomationConditionType.FolderPair -> {
                // Check if the sync context matches the configured folder pair
                context.syncContext?.folderPair?.id == condition.folderPairId
            }
            AutomationConditionType.SyncStateIs -> {
                // This compares the enum constant's name, so the stored value must match that
                // spelling exactly.
                context.syncContext?.state?.name == condition.value
            }
            AutomationConditionType.SyncTransferSizeMoreThan -> {
                // A missing sync context or field makes both the "more than" and "less than"
                // checks false, never true.
                context.syncContext?.transferSizeBytes?.let { it > numericValue } ?: false
            }
            AutomationConditionType.SyncTransferSizeLessThan -> {
                context.syncContext?.transferSizeBytes?.let { it < numericValue } ?: false
            }
            AutomationConditionType.SyncDeletedFilesMoreThan -> {
                context.syncContext?.filesDeleted?.let { it > numericValue } ?: false
            }
            AutomationConditionType.SyncDeletedFilesLessThan -> {
                context.syncContext?.filesDeleted?.let { it < numericValue } ?: false
            }
            AutomationConditionType.SyncTransferFilesMoreThan -> {
                context.syncContext?.filesChanged?.let { it > numericValue } ?: false
            }
            AutomationConditionType.SyncTransferFilesLessThan -> {
                context.syncContext?.filesChanged?.let { it < numericValue } ?: false
            }

            // Folder pair conditions - query sync logs
            AutomationConditionType.FolderPairPreviousSyncState -> {
                // A condition with no folder pair id skips the lookup and evaluates to false.
                val syncLog = findLatestSyncLog(condition.folderPairId)
                syncLog?.let { it.status.name == condition.value } ?: false
            }
            AutomationConditionType.FolderPairPreviousSyncNewerThan -> {
                val syncLog = findLatestSyncLog(condition.folderPairId)
                syncLog?.let {
                    // A missing end time counts as 0, so such a sync is older than any positive
                    // cutoff. With now 10_000 ms and a value of 3 s the cutoff is 7_000, and a sync that
                    // ended at 8_000 counts as newer.
                    val syncTime = it.endSyncTime?.time ?: 0L
                    val cutoffTime = now - numericValue * 1000  // numericValue is duration in seconds
                    syncTime > cutoffTime  // sync happened AFTER (newer than) the cutoff
                } ?: false
            }
            AutomationConditionType.FolderPairPreviousSyncOlderThan -> {
                val syncLog = findLatestSyncLog(condition.folderPairId)
                syncLog?.let {
                    // A log with no end time counts as 0 here, so it is older than any positive
                    // cutoff and satisfies this condition.
                    val syncTime = it.endSyncTime?.time ?: 0L
                    val cutoffTime = now - numericValue * 1000  // numericValue is duration in seconds
                    syncTime < cutoffTime  // sync happened BEFORE (older than) the cutoff
                } ?: false
            }
        }

        // Each evaluated condition is logged with its result, including conditions in groups that
        // stop early.
        AppLog.i(TAG, "Condition ${condition.type} satisfied: $result")
        return result
    }

    private fun findLatestSyncLog(folderPairId: Int?): SyncLog? {
        // A null id returns null without querying the repo.
        return folderPairId?.let { syncLogsRepo.getLatestSyncLog(it) }
    }

    /**
     * Both mobile speeds collapse to MOBILE, so conditions cannot tell them apart.
     */
    private fun NetworkState.toConnectionType(): AutomationConditionConnectionType? = when (this) {
        NetworkState.CONNECTED_WIFI -> AutomationConditionConnectionType.WIFI
        NetworkState.CONNECTED_MOBILE_LOW_SPEED,
        NetworkState.CONNECTED_MOBILE_HIGH_SPEED -> AutomationConditionConnectionType.MOBILE
        NetworkState.CONNECTED_BLUETOOTH -> AutomationConditionConnectionType.BLUETOOTH
        NetworkState.CONNECTED_ETHERNET -> AutomationConditionConnectionType.ETHERNET
        NetworkState.VPN -> AutomationConditionConnectionType.VPN
        NetworkState.UNKNOWN -> AutomationConditionConnectionType.UNKNOWN
        NetworkState.NOT_CONNECTED -> null
    }

    companion object {
        private const val TAG = "AutomationConditionValidator"
    }
}
