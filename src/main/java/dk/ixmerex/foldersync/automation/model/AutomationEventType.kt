/*
 * Lists the events that can fire automations, and through the companion, which of them each
 * platform offers.
 */
package dk.ixmerex.foldersync.automation.model

enum class AutomationEventType {
    AppStarted,
    ManualTrigger,
    WiFiConnect,
    WiFiDisconnect,
    SSIDChanged,
    Schedule,
    SyncStart,
    SyncAnalysisComplete,
    SyncComplete,
    ;

    companion object {
        fun androidEvents() = listOf(
            AppStarted,
            ManualTrigger,
            WiFiConnect,
            WiFiDisconnect,
            SSIDChanged,
            Schedule,
            SyncStart,
            SyncAnalysisComplete,
            SyncComplete,
        )

        /**
         * The desktop list leaves out WiFiConnect, WiFiDisconnect and SSIDChanged, while the
         * Android list holds all nine constants.
         */
        fun desktopEvents() = listOf(
            AppStarted,
            ManualTrigger,
            Schedule,
            SyncStart,
            SyncAnalysisComplete,
            SyncComplete,
        )
    }
}
