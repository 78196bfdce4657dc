/*
 * Holds the current SyncEvent; a new state defaults to idle.
 */
package dk.ixmerex.foldersync.sync

data class SyncState(
    val syncEvent: SyncEvent = SyncEvent.SyncIdle
)
