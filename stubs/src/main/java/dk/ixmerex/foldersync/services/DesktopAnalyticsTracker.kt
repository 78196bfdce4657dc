// Stand-in for the analytics service behind the program's AnalyticsTracker: logs each event and sends nothing.
package dk.ixmerex.foldersync.services

import dk.ixmerex.kotlin.core.logging.AppLog

class DesktopAnalyticsTracker : AnalyticsTracker {
    private val TAG = "AnalyticsTracker"

    override fun start() {
        AppLog.log(TAG, "Analytics not sent on desktop")
    }

    override fun setEnabled(enabled: Boolean) {
    }

    override fun trackScreen(screenName: String) {
        AppLog.log(TAG, "Screen: $screenName")
    }

    override fun trackEvent(eventName: String, properties: Map<String, String>) {
        AppLog.log(TAG, "Event: $eventName $properties")
    }
}
