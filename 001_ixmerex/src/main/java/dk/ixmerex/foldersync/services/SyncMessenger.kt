package dk.ixmerex.foldersync.services

/**
 * Single method that carries only a plain text message to show.
 */
interface SyncMessenger {
    fun showMessage(message: String)
}
