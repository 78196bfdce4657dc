/*
 * Sync status: idle, or syncing a V1 or V2 folder pair.
 */
package dk.ixmerex.foldersync.sync

sealed class SyncEvent {
    data class SyncInProgressV1(private val folderPairId:Int): SyncEvent()
    data class SyncInProgressV2(private val folderPairId:Int): SyncEvent()
    data object SyncIdle: SyncEvent()
}
