/*
 * Contract for a debug log that takes plain and error text and can be flushed and cleared.
 */
package dk.ixmerex.foldersync.services

interface DebugLogger {
    fun log(text: String)
    fun flush()
    fun clear()
    fun logError(text: String)
}
