package dk.ixmerex.foldersync.automation.model

/**
 * What fires automation events: each trigger runs the stored events of its [type]. Schedule names
 * one event; the three sync triggers carry the sync's context.
 */
sealed class AutomationTrigger(val type: AutomationEventType) {
    data object AppStarted : AutomationTrigger(AutomationEventType.AppStarted)
    data object WiFiConnect : AutomationTrigger(AutomationEventType.WiFiConnect)
    data object WiFiDisconnect : AutomationTrigger(AutomationEventType.WiFiDisconnect)
    data object SSIDChanged : AutomationTrigger(AutomationEventType.SSIDChanged)
    data class Schedule(val eventId: Int) : AutomationTrigger(AutomationEventType.Schedule)
    data class SyncStart(val syncContext: AutomationSyncContext) : AutomationTrigger(AutomationEventType.SyncStart)
    data class SyncAnalysisComplete(val syncContext: AutomationSyncContext) : AutomationTrigger(AutomationEventType.SyncAnalysisComplete)
    data class SyncComplete(val syncContext: AutomationSyncContext) : AutomationTrigger(AutomationEventType.SyncComplete)
}
