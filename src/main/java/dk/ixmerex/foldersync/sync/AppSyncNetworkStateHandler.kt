package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.NetworkStateInfo

/**
 * Reacts to network state updates for the sync manager.
 */
internal class AppSyncNetworkStateHandler(private val manager: AppSyncManager) {

    /**
     * checkSync always runs before tasks are notified of the network change.
     */
    suspend fun invokeWithNetworkState(networkState: NetworkStateInfo) {
        manager.checkSync()
        manager.notifyTasksAllowCheck()
    }
}
