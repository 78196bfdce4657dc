package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.domain.models.FileSyncAnalysisData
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
    fun getNetworkState(): NetworkStateInfo
    fun getActiveSyncCount(): Int
    fun getSyncTasks(): List<SyncTask>
    fun addSyncTask(task:SyncTask)
    fun removeSyncTask(task:SyncTask)
    fun isSyncAllowed(folderPairInfo: FolderPairInfo): Boolean
    fun isSyncRunning(folderPairInfo: FolderPairInfo): Boolean
    fun isSyncQueued(folderPairInfo: FolderPairInfo): Boolean
    fun startPendingSyncs()
    fun getCurrentFolderPair(): SyncFolderPairInfo?
    fun getCurrentSchedule(): SyncScheduleInfo?
    fun getNextSchedule(): SyncScheduleInfo?
    fun startSync(folderPairInfo: FolderPairInfo)
    fun stopSyncs()
    fun pauseSync()
    fun resumeSync()
    fun clearFinishedSyncs()
    fun updateSyncState(isRunning: Boolean, progress: Int)
    fun updateProgress(current: Int, total: Int)
    fun addSyncLog(syncLog: SyncLog)
    fun setPaused(value:Boolean)
    /**
     * syncLog and message may be null, and errors defaults to null.
     */
    fun addSyncLogMessage(syncLog: SyncLog?, syncLogType: SyncLogType, message: String?, errors: String?=null)
    fun getScheduleInfo(folderPairInfo: FolderPairInfo): SyncScheduleInfo
    fun updateSchedules(folderPair: FolderPair, schedules:List<FolderPairSchedule>)
    /**
     * Takes the older database FolderPair model, while updateSchedules and startAnalyzedSync take
     * the v2 model.
     */
    fun checkSyncAllowed(folderPair: dk.ixmerex.foldersync.database.model.FolderPair, isLocalChanges:Boolean, isPartialSync:Boolean, isManualSync:Boolean): SyncAllowCheck
    fun checkScheduleAllowed(schedule:FolderPairSchedule, isManualSync:Boolean):SyncAllowCheck
    fun isSyncAllowedNow(folderPair: dk.ixmerex.foldersync.database.model.FolderPair, isMobile:Boolean, ignoreSchedule:Boolean):Boolean
    fun startAnalyzedSync(folderPair: FolderPair, fileSyncAnalysis: FileSyncAnalysisData?, schedule: FolderPairSchedule)
    /**
     * Called with no arguments, this is a scheduled sync with no local changes.
     */
    fun syncAll(isLocalChanged: Boolean=false, isScheduledSync:Boolean=true)
}
