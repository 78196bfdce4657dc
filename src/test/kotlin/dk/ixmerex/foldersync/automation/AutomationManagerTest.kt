/*
 * Runs the automation engine through a real FolderSyncApp built on a temporary data folder.
 * Helpers make two-way local-storage pairs, and events linked to one action and any conditions.
 * Each test fires a trigger (app start, manual, schedule or sync start) and reads the outcome from
 * the event log, the sync logs, the backup folder or the armed jobs. Work finishes on other
 * threads, so results are polled with await until they appear.
 */
package dk.ixmerex.foldersync.automation

import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventLogStatus
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.automation.model.AutomationTrigger
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.extensions.nextCronRun
import dk.ixmerex.foldersync.services.DefaultNetworkManager
import dk.ixmerex.foldersync.services.ScheduledJobsManager
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Date
import java.util.zip.ZipFile

/**
 * The automation engine as the wiring builds it: events fire, conditions decide, actions run and
 * the event log is written, on the program's database and local-storage folders.
 */
class AutomationManagerTest {

    @TempDir
    lateinit var dir: File

    private val data get() = File(dir, "data")
    private val app by lazy { FolderSyncApp(data) }
    private val db get() = app.database
    private val store get() = app.automationStore

    /**
     * Makes a two-way pair between two fresh local folders named after the caller, with a.txt
     * holding "A" on the left side only, so a finished sync shows as that file on the right.
     */
    private fun pairV2(name: String): FolderPair {
        val account = db.accountRepo.getLocalStorageAccount()!!
        val left = File(dir, "$name-left").apply { mkdirs() }
        File(left, "a.txt").writeText("A")
        val right = File(dir, "$name-right").apply { mkdirs() }
        return db.folderPairV2Repo.upsertFolderPair(
            FolderPair.create(name, SyncDirection.TwoWay, account, left.path, "", account, right.path, "")
        )
    }

    /**
     * Saves an event named after its type, links one new action carrying value (for StartSync, the
     * pair id), and saves and links each condition given.
     */
    private fun event(type: AutomationEventType, action: AutomationActionType, value: String = "", vararg conditions: AutomationCondition): AutomationEvent {
        val event = store.upsertEvent(AutomationEvent(name = type.name, type = type))
        store.linkAction(event, store.upsertAction(AutomationAction(type = action, value = value), null))
        conditions.forEach { store.linkCondition(event, store.upsertCondition(it)) }
        return event
    }

    /**
     * Polls get every 50 ms for up to 30 seconds and returns the first non-null value; running out
     * of time fails the test with AssertionError.
     */
    private fun <T> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits until the pair's latest sync log has an end time and no sync is active, so the log
     * read here is final.
     */
    private fun endedSyncLog(pair: FolderPair) = await { db.syncLogsV2Repo.getLatestSyncLog(pair.id)?.takeIf { it.endSyncTime != null && app.syncManager.getActiveSyncCount() == 0 } }

    @Test
    fun `an AppStarted event syncs its V2 pair when the program starts and logs Success`() {
        val pair = pairV2("start")
        val event = event(AutomationEventType.AppStarted, AutomationActionType.StartSync, "${pair.id}")

        // Building a second app on the same data folder is the start that fires AppStarted.
        val restarted = FolderSyncApp(data)

        val log = await { restarted.database.automationEventLogRepo.getItemsForEventId(event.id).firstOrNull() }
        assertEquals(AutomationEventLogStatus.Success, log.state)
        assertEquals(SyncStatus.SyncOK, endedSyncLog(pair).status)
        assertEquals("A", File(pair.rightFolderId, "a.txt").readText())
        // The first start's AppStarted may have found the event too; its sync ends before the folder goes
        await { (app.syncManager.getActiveSyncCount() + restarted.syncManager.getActiveSyncCount()).takeIf { it == 0 } }
    }

    @Test
    fun `a manual trigger runs its actions - create backup writes the database zip into the backup folder`() {
        val event = event(AutomationEventType.ManualTrigger, AutomationActionType.CreateBackup)

        store.triggerEventManually(event)

        assertEquals(AutomationEventLogStatus.Success, await { db.automationEventLogRepo.getItemsForEventId(event.id).firstOrNull() }.state)
        val zip = File(app.preferences.backupDir).listFiles { file -> file.extension == "zip" }!!.single()
        // The backup zip holds exactly one entry, named after the database file.
        assertEquals(listOf(db.databaseFile.name), ZipFile(zip).use { file -> file.entries().toList().map { it.name } })
    }

    @Test
    fun `the event's conditions decide whether its actions run`() {
        val pair = pairV2("conditions")
        // A SyncOK log that ended 10 seconds ago gives the previous-sync conditions something to
        // compare against.
        db.syncLogsV2Repo.createSyncLog(
            SyncLog(folderPair = pair, status = SyncStatus.SyncOK, createdDate = Date(), endSyncTime = Date(System.currentTimeMillis() - 10_000))
        )
        // Makes a new Schedule event with one condition on the pair, runs its trigger to
        // completion, and reports whether an event-log entry was written; this test takes such an
        // entry to mean the actions ran.
        fun runs(type: AutomationConditionType, value: String): Boolean {
            val event = event(AutomationEventType.Schedule, AutomationActionType.CreateBackup, "", AutomationCondition(type = type, value = value, folderPairId = pair.id))
            runBlocking { store.runTrigger(AutomationTrigger.Schedule(event.id)) }
            return db.automationEventLogRepo.getItemsForEventId(event.id).isNotEmpty()
        }

        // With TimeBefore and value "0" the event does not run, and the next line checks that no
        // backup was made either.
        assertFalse(runs(AutomationConditionType.TimeBefore, "0"))
        assertTrue(File(app.preferences.backupDir).listFiles().isNullOrEmpty())
        assertTrue(runs(AutomationConditionType.TimeAfter, "0"))
        // The previous sync's age is entered in seconds; that sync ended 10 s ago
        assertTrue(runs(AutomationConditionType.FolderPairPreviousSyncNewerThan, "60"))
        assertFalse(runs(AutomationConditionType.FolderPairPreviousSyncOlderThan, "60"))
    }

    @Test
    fun `a Schedule event's cron arms a job for its next run, and none once disabled`() {
        val armed = mutableMapOf<Int, DateTime>()
        // Delegates to the app's job manager, but records scheduled jobs in armed and fails on any
        // immediate run, so arming can be read without waiting for a job.
        val jobs = object : ScheduledJobsManager by app.scheduledJobsManager {
            override fun scheduleJob(jobId: Int, schedule: DateTime) { armed[jobId] = schedule }
            override fun cancelScheduledJob(jobId: Int) { armed.remove(jobId) }
            override fun runJobNow(jobId: Int) { fail<Unit>("job $jobId run at once") }
        }
        // A manager of its own on the same repos, so its scheduling goes to jobs instead of the
        // app's manager.
        val store = AutomationManagerImpl(
            DefaultNetworkManager(), db.automationEventRepo, db.automationEventLogRepo, db.automationConditionRepo,
            db.automationActionRepo, db.webhookRepo, jobs, db.folderPairV2Repo, db.syncLogsV2Repo, app.eventBus, db, app.preferences
        )

        val event = store.upsertEvent(AutomationEvent(name = "nightly", type = AutomationEventType.Schedule, cronSchedule = "0 3 * * *"))
        // Saving an enabled Schedule event arms exactly one job, keyed by the event id, set to the
        // cron's next run.
        assertEquals(mapOf(event.id to "0 3 * * *".nextCronRun()), armed)
        store.upsertEvent(event.copy(disabled = true))
        assertEquals(emptyMap<Int, DateTime>(), armed)
        store.upsertEvent(event)
        store.reset()
        assertEquals(setOf(event.id), armed.keys)
    }

    @Test
    fun `a SyncStart or SyncAnalysisComplete event with stop current sync cancels that sync`() {
        // Both event types must stop the sync; each round uses its own pair so their logs don't
        // mix.
        for (type in listOf(AutomationEventType.SyncStart, AutomationEventType.SyncAnalysisComplete)) {
            val pair = pairV2("stop$type")
            event(
                type, AutomationActionType.StopCurrentSync, "",
                AutomationCondition(type = AutomationConditionType.FolderPair, folderPairId = pair.id)
            )

            app.syncManager.startSyncTask(pair, null, createDefaultSchedule(pair))

            val log = endedSyncLog(pair)
            assertEquals(SyncStatus.SyncCancelled, log.status, "$type")
            assertEquals("Automation event cancelled sync", log.errors, "$type")
            // With no copy of a.txt on the right, the sync is shown to have stopped before
            // transferring.
            assertFalse(File(pair.rightFolderId, "a.txt").exists(), "$type")
        }
    }
}
