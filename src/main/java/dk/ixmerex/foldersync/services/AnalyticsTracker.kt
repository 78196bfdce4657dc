/*
 * Contract for switching analytics on or off and recording screen views and events with string
 * properties.
 */
package dk.ixmerex.foldersync.services

interface AnalyticsTracker {
    fun start()
    fun setEnabled(enabled: Boolean)
    fun trackScreen(screenName: String)
    fun trackEvent(eventName: String, properties: Map<String, String>)
}
