/*
 * Implements the logger and file notifications with empty bodies, so every call here does nothing.
 */
package dk.ixmerex.foldersync.services

class DefaultMediaScannerService : DebugLogger {
    override fun logError(text: String) {}
    override fun log(value: String) {}
    override fun clear() {}
    override fun flush() {}
    fun notifyFileAdded(path: String) {}
    fun notifyFileDeleted(path: String) {}
}
