/*
 * Turns message, automation and sync-status values into the text the UI shows, each looked up
 * through stringResource in the resource catalog so it follows the current locale. All of these
 * are composables, so they run only during composition. The when expressions for events,
 * conditions, actions and value labels name every case without an else, so a new type does not
 * compile until it gets a string here. The status mapping and the message text fall back to the
 * value's own name or toString instead.
 */
package dk.ixmerex.android.foldersync.compose.extensions

import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.domain.models.MessageEventType
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Text of a message shown to the user: an error shows its details, or the unknown-error text.
 */
@Composable
fun MessageEventType.asString(): String = when (this) {
    is MessageEventType.Error -> errorEventType.details ?: stringResource(StringResources.errUnknown)
    else -> toString()
}

/**
 * One string per trigger event; the keys don't all match the case names, e.g. SyncComplete uses
 * the key for sync ended and SyncAnalysisComplete the one for analysis completed.
 */
@Composable
fun AutomationEventType.localizedName(): String = stringResource(
    when (this) {
        AutomationEventType.AppStarted -> StringResources.automationEventAppStarted
        AutomationEventType.ManualTrigger -> StringResources.automationEventManualTrigger
        AutomationEventType.WiFiConnect -> StringResources.automationEventWifiConnected
        AutomationEventType.WiFiDisconnect -> StringResources.automationEventWifiDisconnected
        AutomationEventType.SSIDChanged -> StringResources.automationEventSsidChanged
        AutomationEventType.Schedule -> StringResources.automationEventSchedule
        AutomationEventType.SyncStart -> StringResources.automationEventSyncStarted
        AutomationEventType.SyncAnalysisComplete -> StringResources.automationEventSyncAnalysisCompleted
        AutomationEventType.SyncComplete -> StringResources.automationEventSyncEnded
    }
)

/**
 * ConnectionType and FolderPair reuse the general connectionType and folderpair strings, so
 * editing those strings also changes the matching value labels below.
 */
@Composable
fun AutomationConditionType.localizedName(): String = stringResource(
    when (this) {
        AutomationConditionType.SSIDIdentifierIs -> StringResources.automationConditionSsidIs
        AutomationConditionType.SSIDIdentifierIsNot -> StringResources.automationConditionSsidIsNot
        AutomationConditionType.ConnectionType -> StringResources.connectionType
        AutomationConditionType.TimeBefore -> StringResources.automationConditionTimeBefore
        AutomationConditionType.TimeAfter -> StringResources.automationConditionTimeAfter
        AutomationConditionType.FolderPairPreviousSyncNewerThan -> StringResources.automationConditionPreviousSyncNewerThan
        AutomationConditionType.FolderPairPreviousSyncOlderThan -> StringResources.automationConditionPreviousSyncOlderThan
        AutomationConditionType.FolderPairPreviousSyncState -> StringResources.automationConditionPreviousSyncState
        AutomationConditionType.FolderPair -> StringResources.folderpair
        // SyncStateIs and FolderPairPreviousSyncState get different names here but share the
        // status label in localizedValueLabel.
        AutomationConditionType.SyncStateIs -> StringResources.automationConditionEventFolderpairSyncState
        AutomationConditionType.SyncTransferSizeLessThan -> StringResources.automationConditionTransferSizeLessThan
        AutomationConditionType.SyncTransferSizeMoreThan -> StringResources.automationConditionTransferSizeMoreThan
        // The deleted-files conditions map to keys named for delete counts, and the transfer-files
        // ones below map to keys named for transfer counts.
        AutomationConditionType.SyncDeletedFilesLessThan -> StringResources.automationConditionDeleteCountLessThan
        AutomationConditionType.SyncDeletedFilesMoreThan -> StringResources.automationConditionDeleteCountMoreThan
        AutomationConditionType.SyncTransferFilesLessThan -> StringResources.automationConditionTransferCountLessThan
        AutomationConditionType.SyncTransferFilesMoreThan -> StringResources.automationConditionTransferCountMoreThan
    }
)

/**
 * Label of the value field of a condition; the SSID conditions are labelled by their own name.
 */
@Composable
fun AutomationConditionType.localizedValueLabel(): String = when (this) {
    // A new condition type needs a case here as well as in localizedName, since neither when has
    // an else.
    AutomationConditionType.SSIDIdentifierIs,
    AutomationConditionType.SSIDIdentifierIsNot -> localizedName()
    // ConnectionType's value label is the same string as its name.
    AutomationConditionType.ConnectionType -> stringResource(StringResources.connectionType)
    AutomationConditionType.TimeBefore,
    AutomationConditionType.TimeAfter -> stringResource(StringResources.date)
    // Both previous-sync age conditions take the seconds label.
    AutomationConditionType.FolderPairPreviousSyncNewerThan,
    AutomationConditionType.FolderPairPreviousSyncOlderThan -> stringResource(StringResources.secondsLabel)
    AutomationConditionType.FolderPairPreviousSyncState,
    AutomationConditionType.SyncStateIs -> stringResource(StringResources.status)
    AutomationConditionType.FolderPair -> stringResource(StringResources.folderpair)
    // Size thresholds carry the bytes label, while the count conditions below use the
    // files-deleted and files-transferred labels.
    AutomationConditionType.SyncTransferSizeLessThan,
    AutomationConditionType.SyncTransferSizeMoreThan -> stringResource(StringResources.fileSizeBytes)
    AutomationConditionType.SyncDeletedFilesLessThan,
    AutomationConditionType.SyncDeletedFilesMoreThan -> stringResource(StringResources.filesDeleted)
    AutomationConditionType.SyncTransferFilesLessThan,
    AutomationConditionType.SyncTransferFilesMoreThan -> stringResource(StringResources.filesTransferred)
}

/**
 * Name of an action type; WebHook maps to the call-webhook key.
 */
@Composable
fun AutomationActionType.localizedName(): String = stringResource(
    when (this) {
        AutomationActionType.CancelSync -> StringResources.automationActionCancelSync
        AutomationActionType.StopCurrentSync -> StringResources.automationActionStopCurrentSync
        AutomationActionType.EnableSchedule -> StringResources.automationActionEnableSchedule
        AutomationActionType.DisableSchedule -> StringResources.automationActionDisableSchedule
        AutomationActionType.CreateBackup -> StringResources.automationActionCreateBackup
        AutomationActionType.StartSync -> StringResources.automationActionStartSync
        AutomationActionType.WebHook -> StringResources.automationActionCallWebhook
    }
)

/**
 * Name of the sync states a condition can test; any other state shows its enum name.
 */
@Composable
fun SyncStatus.localizedStatusName(): String = when (this) {
    // SyncFailed takes its text from the error key errSyncFailed rather than from a status key.
    SyncStatus.SyncOK -> stringResource(StringResources.syncSuccessful)
    SyncStatus.SyncFailed -> stringResource(StringResources.errSyncFailed)
    SyncStatus.SyncCancelled -> stringResource(StringResources.cancelled)
    SyncStatus.SyncConflict -> stringResource(StringResources.conflict)
    else -> name
}
