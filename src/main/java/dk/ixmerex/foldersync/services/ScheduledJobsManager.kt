/*
 * Declares scheduling of jobs keyed by an Int id at a given DateTime, plus cancelling one or all
 * of them, running one now and setting device constraints; setup takes a SyncManager and an
 * AutomationStore.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.sync.SyncManager
import org.joda.time.DateTime

interface ScheduledJobsManager {
    fun setup(syncManager: SyncManager, automationStore: AutomationStore)
    fun scheduleJob(jobId: Int, schedule: DateTime)
    /**
     * folderPairId and scheduleId default to null, so callers may leave out either one.
     */
    fun setScheduledJob(
        jobId: Int,
        schedule: DateTime,
        folderPairId: Int? = null,
        scheduleId: Int? = null,
    )

    fun cancelScheduledJob(jobId: Int)
    /**
     * Takes no jobId, so these charging and unmetered flags are not set per job.
     */
    fun setConstraints(requiresCharging: Boolean, requiresUnmetered: Boolean)
    fun cancelAllJobs()
    fun runJobNow(jobId: Int)
}
