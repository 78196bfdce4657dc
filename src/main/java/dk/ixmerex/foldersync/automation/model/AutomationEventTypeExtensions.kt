/*
 * Extension functions decide, for each event type, which condition and action types apply and
 * whether a user may trigger the event by hand. The two list functions build a shared base list
 * and append event-specific extras through a when on the receiver, so the base entries always come
 * first in the result.
 */
package dk.ixmerex.foldersync.automation.model

/**
 * Get supported condition types for this event type
 */
fun AutomationEventType.supportedConditionTypes(): List<AutomationConditionType> {
    val conditions = listOf(
        AutomationConditionType.SSIDIdentifierIs,
        AutomationConditionType.SSIDIdentifierIsNot,
        AutomationConditionType.ConnectionType,
        AutomationConditionType.TimeBefore,
        AutomationConditionType.TimeAfter,
        AutomationConditionType.FolderPairPreviousSyncNewerThan,
        AutomationConditionType.FolderPairPreviousSyncOlderThan,
        AutomationConditionType.FolderPairPreviousSyncState,
    )

    // Only the sync events add extra conditions. SyncStart gains just FolderPair, for 9 entries.
    // SyncAnalysisComplete adds FolderPair plus transfer size, deleted and transferred count
    // bounds, for 15. SyncComplete also adds SyncStateIs, for 16 against the base 8.
    return when (this) {
        AutomationEventType.SyncStart -> {
            conditions + listOf(
                AutomationConditionType.FolderPair,
            )
        }

        AutomationEventType.SyncAnalysisComplete -> {
            conditions + listOf(
                AutomationConditionType.FolderPair,
                AutomationConditionType.SyncTransferSizeLessThan,
                AutomationConditionType.SyncTransferSizeMoreThan,
                AutomationConditionType.SyncDeletedFilesLessThan,
                AutomationConditionType.SyncDeletedFilesMoreThan,
                AutomationConditionType.SyncTransferFilesLessThan,
                AutomationConditionType.SyncTransferFilesMoreThan,
            )
        }

        AutomationEventType.SyncComplete -> {
            conditions + listOf(
                AutomationConditionType.FolderPair,
                AutomationConditionType.SyncStateIs,
                AutomationConditionType.SyncTransferSizeLessThan,
                AutomationConditionType.SyncTransferSizeMoreThan,
                AutomationConditionType.SyncDeletedFilesLessThan,
                AutomationConditionType.SyncDeletedFilesMoreThan,
                AutomationConditionType.SyncTransferFilesLessThan,
                AutomationConditionType.SyncTransferFilesMoreThan,
            )
        }

        else -> conditions
    }
}

/**
 * Get supported action types for this event type
 */
fun AutomationEventType.supportedActionTypes(): List<AutomationActionType> {
    val actions = listOf(
        AutomationActionType.StartSync,
        AutomationActionType.CancelSync,
        AutomationActionType.EnableSchedule,
        AutomationActionType.DisableSchedule,
        AutomationActionType.CreateBackup,
        AutomationActionType.WebHook,
    )

    // StopCurrentSync is appended only for SyncStart and SyncAnalysisComplete, which gives seven
    // actions. Every other event gets the six base actions.
    return when (this) {
        AutomationEventType.SyncStart,
        AutomationEventType.SyncAnalysisComplete,
            -> {
            actions + listOf(
                AutomationActionType.StopCurrentSync
            )
        }

        else -> actions
    }
}

/**
 * Get whether a user is able to manually trigger this event
 */
fun AutomationEventType.allowManualTrigger(): Boolean {
    // The three sync-lifecycle events return false. Every other type, such as Schedule or
    // AppStarted, returns true.
    return when (this) {
        AutomationEventType.SyncStart,
        AutomationEventType.SyncAnalysisComplete,
        AutomationEventType.SyncComplete
            -> false

        else -> true
    }
}
