/*
 * Carries one progress snapshot as the payload each observer event emits.
 */
package dk.ixmerex.foldersync.sync.observer

data class FileSyncEvent(
    val syncProgress: FileSyncProgress
)
