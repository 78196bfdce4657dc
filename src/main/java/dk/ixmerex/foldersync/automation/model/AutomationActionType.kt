/*
 * Lists action kinds, each with a priority numbered 1 to 7 in declaration order.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationActionType(val priority: Int) {
    CancelSync(1),
    StopCurrentSync(2),
    EnableSchedule(3),
    DisableSchedule(4),
    CreateBackup(5),
    StartSync(6),
    WebHook(7),
}
