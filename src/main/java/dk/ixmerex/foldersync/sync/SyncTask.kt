/*
 * Runnable sync job exposing its pair info, cancellation and a wait for permission.
 */
package dk.ixmerex.foldersync.sync

interface SyncTask: Runnable {
    fun getSyncFolderPairInfo(): SyncFolderPairInfo
    fun isCancelled(): Boolean
    fun waitForSyncAllowed()
    fun cancel()
}
