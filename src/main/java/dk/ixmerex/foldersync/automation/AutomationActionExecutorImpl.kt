/*
 * Runs a batch of automation actions one batch at a time and returns the result the caller should
 * act on. Each action becomes an event bus emission, a preference or repository update, or a
 * database backup. An empty action value targets every folder pair; any other value is read as a
 * folder pair id. Only StopCurrentSync changes the returned result; every other action works
 * through side effects alone.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationEventContext
import dk.ixmerex.foldersync.automation.model.AutomationEventResult
import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.DatabaseBackup
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo
import dk.ixmerex.foldersync.eventbus.AppEvent
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.kotlin.core.logging.AppLog
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AutomationActionExecutorImpl(
    private val database: DatabaseBackup,
    private val preferenceManager: PreferenceManager,
    private val folderPairRepository: FolderPairV2Repo,
    private val eventBus: EventBus
) {
    /**
     * Held for the whole of runActions, so actions from two concurrent events never interleave.
     */
    private val mutex = Mutex()

    suspend fun runActions(
        automationEventContext: AutomationEventContext,
        actions: List<AutomationAction>
    ): AutomationEventResult = mutex.withLock {
        // Starts as None and becomes CancelSync once any StopCurrentSync action runs; no later
        // action resets it.
        var prioritisedResult: AutomationEventResult = AutomationEventResult.None
        // Reset the id so that otherwise identical actions are run only once
        actions
            .map { it.copy(id = 0) }
            .distinct()
            .forEach { action ->
                AppLog.log("AutomationActionExecutor", "Running action ${action.type}")
                when (action.type) {
                    AutomationActionType.StartSync -> {
                        if (action.value.isEmpty()) {
                            eventBus.emit(AppEvent.StartSyncAll)
                        } else {
                            // return@forEach skips only this action and moves on to the next. A
                            // value such as "abc", or an id with no stored pair, drops the action
                            // with nothing but the log line.
                            val folderPair = findFolderPair(action.value) ?: return@forEach
                            // Uses the pair's stored default schedule when its id is set and the
                            // repository finds it; otherwise builds one with
                            // createDefaultSchedule.
                            val schedule = folderPair.syncDefaultScheduleId?.let { folderPairRepository.getSchedule(it) } ?: createDefaultSchedule(folderPair)
                            eventBus.emit(AppEvent.StartSync(folderPair, schedule))
                        }
                    }
                    AutomationActionType.CancelSync -> {
                        if (action.value.isEmpty()) {
                            eventBus.emit(AppEvent.CancelSyncAll)
                        } else {
                            val folderPair = findFolderPair(action.value) ?: return@forEach
                            eventBus.emit(AppEvent.CancelSync(folderPair))
                        }
                    }
                    AutomationActionType.EnableSchedule -> {
                        if (action.value.isEmpty()) {
                            setSchedulingEnabled(true)
                        } else {
                            val folderPair = findFolderPair(action.value) ?: return@forEach
                            setFolderPairSchedulingEnabled(true, folderPair)
                        }
                    }
                    AutomationActionType.DisableSchedule -> {
                        if (action.value.isEmpty()) {
                            setSchedulingEnabled(false)
                        } else {
                            val folderPair = findFolderPair(action.value) ?: return@forEach
                            setFolderPairSchedulingEnabled(false, folderPair)
                        }
                    }
                    AutomationActionType.CreateBackup -> {
                        // The action's value is not read here; the backup goes to the directory
                        // held in preferences.
                        database.backupDatabase("", preferenceManager.getBackupDir())
                    }
                    AutomationActionType.WebHook -> {
                        // A WebHook action with no webhookId does nothing. The event context is
                        // passed as a substitution map for the call.
                        action.webhookId?.let { webhookId ->
                            eventBus.emit(AppEvent.CallWebhook(webhookId, automationEventContext.toSubstitutionMap()))
                        }
                    }
                    AutomationActionType.StopCurrentSync -> {
                        prioritisedResult = AutomationEventResult.CancelSync
                    }
                }
            }
        prioritisedResult
    }

    /**
     * The global switch is stored inverted: enabling writes syncDisabled = false. The event
     * carries null where the per-pair path passes a folder pair.
     */
    private suspend fun setSchedulingEnabled(enabled: Boolean) {
        preferenceManager.setSyncDisabled(!enabled)
        eventBus.emit(AppEvent.ConfigureScheduling(enabled, null))
    }

    /**
     * Sets isEnabled on the caller's FolderPair object before saving it, so the emitted event
     * carries the updated pair.
     */
    private suspend fun setFolderPairSchedulingEnabled(enabled: Boolean, folderPairData: FolderPair) {
        folderPairData.isEnabled = enabled
        folderPairRepository.upsertFolderPair(folderPairData)
        eventBus.emit(AppEvent.ConfigureScheduling(enabled, folderPairData))
    }

    private fun findFolderPair(value: String): FolderPair? {
        // A non-numeric value returns null without touching the repository; "12" looks up the pair
        // with id 12.
        val id = value.toIntOrNull() ?: return null
        return folderPairRepository.getFolderPair(id).also {
            AppLog.log("AutomationActionExecutor", "FolderPair for value $value: ${it?.name}")
        }
    }
}
