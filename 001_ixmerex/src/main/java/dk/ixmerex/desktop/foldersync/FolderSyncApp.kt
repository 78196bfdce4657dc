package dk.ixmerex.desktop.foldersync

import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.services.DesktopLoggingManager
import java.io.File

/**
 * Builds the program on one data folder with plain constructor calls, in start-up order.
 * main and the tests build it the same way.
 */
class FolderSyncApp(val dataFolder: File) {

    val preferences = PreferenceManager(dataFolder)
    val loggingManager = DesktopLoggingManager(dataFolder, preferences, false)

    init {
        loggingManager.refresh()
    }
}
