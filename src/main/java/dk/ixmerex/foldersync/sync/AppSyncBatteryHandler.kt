package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.BatteryInfo

/**
 * Reacts to battery state updates for the sync manager.
 */
internal class AppSyncBatteryHandler(private val manager: AppSyncManager) {
    /**
     * Battery changes only notify tasks; unlike network changes, checkSync is not called.
     */
    suspend fun invokeWithBatteryInfo(batteryInfo: BatteryInfo) {
        // Notify tasks that the battery state changed
        manager.notifyTasksAllowCheck()
    }
}
