/*
 * Tells which action kinds accept a folder pair.
 */
package dk.ixmerex.foldersync.automation.model

/**
 * StopCurrentSync, CreateBackup and WebHook return false.
 */
fun AutomationActionType.supportFolderPairInput(): Boolean {
    return this == AutomationActionType.CancelSync ||
            this == AutomationActionType.StartSync ||
            this == AutomationActionType.EnableSchedule ||
            this == AutomationActionType.DisableSchedule
}
