package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.configuration.PreferenceManager
import org.jetbrains.skiko.hostId

class SentryErrorReportingManager(
    initSdk: Boolean,
    private val dsn: String,
    private val appVersion: String,
    preferenceManager: PreferenceManager,
) : ErrorReportingManager {

    /**
     * Fixed at construction. When false, init and captureError do nothing whatever the preference
     * says.
     */
    private val sdkEnabled = initSdk
    /**
     * Read once from preferences here. Later changes arrive only through setSendErrorReports.
     */
    private var sendErrorReports = preferenceManager.sendErrorReports

    override fun init() {
        if (sdkEnabled) {
            io.b.h.a.e.a.a { options: io.b.h.a.l ->
                configureSentry(this, options)
            }
            io.b.h.a.e.a.b { scope: io.b.h.a.d ->
                addHostIdTag(scope)
            }
        }
    }

    override fun setSendErrorReports(enabled: Boolean) {
        this.sendErrorReports = enabled
    }

    override fun captureError(message: String?) {
        // Needs consent, an enabled SDK and a message. A null message is dropped without error.
        if (sendErrorReports && sdkEnabled && message != null) {
            io.b.h.a.e.a.a(message)
        }
    }

    companion object {

        private fun configureSentry(manager: SentryErrorReportingManager, options: io.b.h.a.l) {
            options.a(manager.dsn)
            options.b(manager.appVersion)
            options.a(false)
        }

        private fun addHostIdTag(scope: io.b.h.a.d) {
            scope.a("hostId", hostId)
        }
    }
}
