/*
 * Sends error messages to Sentry only when the SDK was enabled at construction and error reports
 * are switched on. init must be called first: it sets the DSN and the app version as the release,
 * then tags the scope with the host id.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.configuration.PreferenceManager
import io.sentry.IScope
import io.sentry.Sentry
import io.sentry.SentryOptions
import org.jetbrains.skiko.hostId

class SentryErrorReportingManager(
    initSdk: Boolean,
    private val dsn: String,
    private val appVersion: String,
    preferenceManager: PreferenceManager,
) : ErrorReportingManager {

    private val sdkEnabled = initSdk
    /**
     * Read from preferences once; after that it changes only through setSendErrorReports.
     */
    private var sendErrorReports = preferenceManager.sendErrorReports

    override fun init() {
        if (sdkEnabled) {
            Sentry.init { options: SentryOptions ->
                configureSentry(this, options)
            }
            Sentry.configureScope { scope: IScope ->
                addHostIdTag(scope)
            }
        }
    }

    override fun setSendErrorReports(enabled: Boolean) {
        this.sendErrorReports = enabled
    }

    override fun captureError(message: String?) {
        if (sendErrorReports && sdkEnabled && message != null) {
            Sentry.captureMessage(message)
        }
    }

    companion object {

        private fun configureSentry(manager: SentryErrorReportingManager, options: SentryOptions) {
            options.dsn = manager.dsn
            options.release = manager.appVersion
            // Sentry installs no uncaught-exception handler, so crashes are not reported
            // automatically.
            options.isEnableUncaughtExceptionHandler = false
        }

        private fun addHostIdTag(scope: IScope) {
            scope.setTag("hostId", hostId)
        }
    }
}
