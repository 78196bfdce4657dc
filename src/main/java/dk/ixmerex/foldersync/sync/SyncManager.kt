package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.domain.models.FolderPairInfo
import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import dk.ixmerex.foldersync.domain.models.SyncAllowCheck
import dk.ixmerex.foldersync.enums.SyncLogType
import kotlinx.coroutines.flow.StateFlow

interface SyncManager {
    /**
     * A StateFlow always holds a value, and SyncState starts as SyncIdle.
     */
    fun getSyncState(): StateFlow<SyncState>
    val networkState: NetworkStateInfo
    fun getActiveSyncCount(): Int
    fun addSyncTask(task:SyncTask)
    fun removeSyncTask(task:SyncTask)
    fun isSyncInProgress(folderPairInfo: FolderPairInfo): Boolean
    fun isSyncQueued(folderPairInfo: FolderPairInfo): Boolean
    fun flushLog(log: SyncLog)
    fun waitForWifi(enableWifi: Boolean, timeoutSeconds: Int)
    fun updateWifiRequest(enabledWifi: Boolean)
    /**
     * Called by the scheduled jobs: -1 ids run the V1 sync check, otherwise a V2 pair and schedule.
     */
    fun onSyncTrigger(folderPairId: Int, scheduleId: Int)
    /**
     * syncLog and message may be null, and errors defaults to null.
     */
    fun addSyncLogMessage(syncLog: SyncLog?, syncLogType: SyncLogType, message: String?, errors: String?=null)
    fun getScheduleInfo(folderPairInfo: FolderPairInfo): SyncScheduleInfo
    /**
     * Takes the older database FolderPair model, while checkScheduleAllowed takes a v2 schedule.
     */
    fun checkSyncAllowed(folderPair: dk.ixmerex.foldersync.database.model.FolderPair, checkCharging:Boolean, checkNetwork:Boolean, waitOnConnect:Boolean): SyncAllowCheck
    fun checkScheduleAllowed(schedule:FolderPairSchedule, isManualSync:Boolean):SyncAllowCheck
    /**
     * Called with no arguments, the pairs' own sync conditions still apply.
     */
    fun forceSync(forceSync: Boolean=false, ignoreConstraints:Boolean=true)
}
