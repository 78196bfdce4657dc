/*
 * Contract for initialising error reporting, toggling it, and capturing nullable error messages.
 */
package dk.ixmerex.foldersync.services

interface ErrorReportingManager {
    fun init()
    fun setSendErrorReports(enabled: Boolean)
    fun captureError(message: String?)
}
