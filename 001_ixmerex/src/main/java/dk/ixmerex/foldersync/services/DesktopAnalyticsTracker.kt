package dk.ixmerex.foldersync.services

import dk.ixmerex.kotlin.core.logging.AppLog

/**
 * Desktop builds send no usage analytics: every event is only written to the log.
 */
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
