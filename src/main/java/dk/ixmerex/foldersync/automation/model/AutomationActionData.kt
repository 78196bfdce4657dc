/*
 * Describes each runnable automation action as a closed set of cases: objects take no input, while
 * data classes carry the FolderPair or notification text they act on.
 */
package dk.ixmerex.foldersync.automation.model

import dk.ixmerex.foldersync.database.model.v2.FolderPair

/**
 * Sealed, so a when over these cases can be exhaustive without an else branch.
 */
sealed interface AutomationActionData {
    data object SyncAll: AutomationActionData
    data object CancelSyncAll: AutomationActionData
    data object EnabledScheduleAll: AutomationActionData
    data object DisableScheduleAll: AutomationActionData
    data class Sync(val folderPair: FolderPair): AutomationActionData
    data class CancelSync(val folderPair: FolderPair): AutomationActionData
    data class EnabledSchedule(val folderPair: FolderPair): AutomationActionData
    data class DisableSchedule(val folderPair: FolderPair): AutomationActionData
    data object StopSync: AutomationActionData
    data object CreateBackup: AutomationActionData
    data class Notification(
        val title: String,
        val description: String,
    ): AutomationActionData

    data object WebHook: AutomationActionData
}
