/*
 * Contract for turning logging on or off, refreshing it, and listing log files, which may be null.
 */
package dk.ixmerex.foldersync.services

import java.io.File

interface LoggingManager {
    fun getFiles(): List<File>?
    fun setEnabled(enabled: Boolean): Boolean
    fun refresh()
}
