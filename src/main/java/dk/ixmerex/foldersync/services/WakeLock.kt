package dk.ixmerex.foldersync.services

/**
 * The handle of an acquired wake lock: carries a plain text message to show, and releases the lock.
 */
interface WakeLock {
    fun showMessage(message: String)
    fun release(tag: String)
}
