package dk.ixmerex.desktop.foldersync

import dk.ixmerex.foldersync.configuration.PreferenceManager
import dk.ixmerex.foldersync.database.sqlite.FolderSyncDatabase
import dk.ixmerex.foldersync.services.DesktopLoggingManager
import dk.ixmerex.foldersync.services.KmpEncryptionService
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

    val database = FolderSyncDatabase(dataFolder)

    /** The credential key is made once, at the first start, and kept in the preferences. */
    val credentialStore = KmpEncryptionService(
        preferences.encryptionKey ?: KmpEncryptionService.generateEncryptionKey().also { preferences.encryptionKey = it }
    )
}
