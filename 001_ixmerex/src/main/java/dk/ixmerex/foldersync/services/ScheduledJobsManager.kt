package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.sync.SyncManager
import org.joda.time.b

interface ScheduledJobsManager {
    fun setup(syncManager: SyncManager, automationStore: AutomationStore)
    fun scheduleJob(jobId: Int, schedule: b)
    /**
     * startTime and endTime default to null, so callers may leave out either bound.
     */
    fun setScheduledJob(
        jobId: Int,
        schedule: b,
        startTime: Int? = null,
        endTime: Int? = null,
    )

    fun cancelScheduledJob(jobId: Int)
    fun setConstraints(requiresCharging: Boolean, requiresUnmetered: Boolean)
    fun cancelAllJobs()
    fun runJobNow(jobId: Int)
}
