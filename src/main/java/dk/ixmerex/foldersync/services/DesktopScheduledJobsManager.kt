package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.automation.AutomationStore
import dk.ixmerex.foldersync.automation.model.AutomationTrigger
import dk.ixmerex.foldersync.sync.SyncManager
import dk.ixmerex.kotlin.core.logging.Logger
import dk.ixmerex.kotlin.core.logging.classForLog
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Desktop alarms on one scheduler thread. Job 0 is the V1 sync check and jobs set with a folder pair
 * id are V2 syncs, both handed to the sync manager; any other job is the automation Schedule event
 * of that id. A job set again replaces the earlier one of the same id.
 */
class DesktopScheduledJobsManager : ScheduledJobsManager {

    private val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "Scheduled_Jobs").apply { isDaemon = true }
    }
    private val jobs = mutableMapOf<Int, Pair<ScheduledFuture<*>, Pair<Int?, Int?>>>()
    private var syncManager: SyncManager? = null
    private var automationStore: AutomationStore? = null

    override fun setup(syncManager: SyncManager, automationStore: AutomationStore) {
        this.syncManager = syncManager
        this.automationStore = automationStore
    }

    override fun scheduleJob(jobId: Int, schedule: DateTime) {
        setScheduledJob(jobId, schedule)
    }

    override fun setScheduledJob(jobId: Int, schedule: DateTime, folderPairId: Int?, scheduleId: Int?) {
        val delay = maxOf(0L, schedule.millis - System.currentTimeMillis())
        synchronized(jobs) {
            jobs.remove(jobId)?.first?.cancel(false)
            val future = executor.schedule({ runJob(jobId, folderPairId, scheduleId) }, delay, TimeUnit.MILLISECONDS)
            jobs[jobId] = future to (folderPairId to scheduleId)
        }
    }

    override fun cancelScheduledJob(jobId: Int) {
        synchronized(jobs) {
            jobs.remove(jobId)?.first?.cancel(false)
        }
    }

    /**
     * A desktop has no charging or metered-network constraints for its alarms.
     */
    override fun setConstraints(requiresCharging: Boolean, requiresUnmetered: Boolean) {
    }

    override fun cancelAllJobs() {
        synchronized(jobs) {
            jobs.values.forEach { it.first.cancel(false) }
            jobs.clear()
        }
    }

    override fun runJobNow(jobId: Int) {
        val ids = synchronized(jobs) { jobs[jobId]?.second }
        executor.execute { runJob(jobId, ids?.first, ids?.second) }
    }

    private fun runJob(jobId: Int, folderPairId: Int?, scheduleId: Int?) {
        try {
            Logger.info(classForLog(), "Running scheduled job $jobId")
            when {
                folderPairId != null -> syncManager?.onSyncTrigger(folderPairId, scheduleId ?: -1)
                jobId == 0 -> syncManager?.onSyncTrigger(-1, -1)
                else -> runBlocking { automationStore?.runTrigger(AutomationTrigger.Schedule(jobId)) }
            }
        } catch (ex: Exception) {
            Logger.error(classForLog(), ex, "Error running scheduled job $jobId")
        }
    }
}
