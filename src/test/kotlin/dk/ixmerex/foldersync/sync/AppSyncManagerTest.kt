/*
 * Runs real syncs through the program's sync manager between folders under a temporary directory.
 * This covers V1 pairs through startSync, forceSync, cancelSync and the start-up check, and V2
 * pairs through schedules and the event bus. The lazy app first creates a pending pair in a
 * database opened on its own, then starts the program and waits for that pair's start-up sync to
 * end. Helpers create the pairs and their folders, start a sync, and poll the log repositories
 * every 50 ms for up to 30 seconds. Each test then compares folder contents and the logged
 * statuses.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.database.model.FolderPair
import dk.ixmerex.foldersync.database.model.SyncLog
import dk.ixmerex.foldersync.database.model.SyncRule
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.database.sqlite.FolderSyncDatabase
import dk.ixmerex.foldersync.domain.models.toFolderPairInfo
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncRuleReplaceFile
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.enums.SyncType
import dk.ixmerex.foldersync.eventbus.AppEvent
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import dk.ixmerex.foldersync.database.model.v2.FolderPair as FolderPairV2

/**
 * Syncs through the program as the wiring builds it, between folders of the local-storage account.
 */
class AppSyncManagerTest {

    @TempDir
    lateinit var dir: File

    /** Made before the program starts, so its start-up sync check finds it */
    private val pending by lazy {
        // The database is opened on its own and closed right after the pair is created, before the
        // program opens the same data folder. p.txt is written into the pair's local folder before
        // the program starts.
        FolderSyncDatabase(File(dir, "data")).run {
            pairV1("pending", SyncType.ToRemoteFolder, this) { hasPendingChanges = true }.also { close() }
        }.also { File(it.local, "p.txt").writeText("P") }
    }

    /** Returns once the start-up sync check has synced [pending], so it can't take a test's pairs */
    private val app by lazy {
        // Reading pending here forces the pair to be created before FolderSyncApp is constructed.
        // The await then holds the first access to app until the pending pair's latest log has an
        // end time, or throws after 30 seconds.
        val startPair = pending
        FolderSyncApp(File(dir, "data")).also { app ->
            await<SyncLog> { app.database.syncLogsRepo.getLatestSyncLog(startPair.id)?.takeIf { it.endSyncTime != null } }
        }
    }
    /**
     * db and manager are getters over the lazy app, so the first use of either starts the program
     * and waits for the start-up sync.
     */
    private val db get() = app.database
    private val manager get() = app.syncManager
    private val account by lazy { db.accountRepo.getLocalStorageAccount()!! }

    /**
     * Writes each name and text pair as a file directly in the folder. No parent folders are made
     * for the files, so names must not contain subfolders.
     */
    private fun folder(name: String, vararg files: Pair<String, String>) = File(dir, name).apply {
        mkdirs()
        files.forEach { (file, text) -> File(this, file).writeText(text) }
    }

    /**
     * setup runs on the model before it is saved, so any field it sets is stored with the pair.
     * The database parameter lets pending create a pair before app exists; it defaults to the
     * program's database.
     */
    private fun pairV1(name: String, type: SyncType, database: FolderSyncDatabase = db, setup: FolderPair.() -> Unit = {}): FolderPair =
        database.folderPairRepo.createFolderPair(
            FolderPair(
                name = name, account = database.accountRepo.getLocalStorageAccount(), sdFolder = folder("$name-local").path,
                remoteFolder = folder("$name-remote").path, syncType = type, active = true,
                syncSubFolders = true, syncHiddenFiles = true
            ).apply(setup)
        )

    /**
     * Each pair made here is two-way, with a.txt holding "A" on the left and an empty right
     * folder. awaitV2Synced relies on that file.
     */
    private fun pairV2(name: String): FolderPairV2 = db.folderPairV2Repo.upsertFolderPair(
        FolderPairV2.create(
            name, SyncDirection.TwoWay, account, folder("$name-left", "a.txt" to "A").path, "",
            account, folder("$name-right").path, ""
        )
    )

    /**
     * Polls get every 50 ms and returns its first non-null value. After 30 seconds it throws
     * AssertionError, which fails the test.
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
     * A log counts only if its id is above after, it has an end time, and the manager no longer
     * reports the pair in progress. For example, after = 5 skips log 5 and waits for a higher id;
     * after = 0 accepts any finished log.
     */
    private fun awaitLog(pair: FolderPair, after: Int = 0): SyncLog = await {
        db.syncLogsRepo.getLatestSyncLog(pair.id)
            ?.takeIf { it.id > after && it.endSyncTime != null && !manager.isSyncInProgress(pair.toFolderPairInfo()) }
    }

    private fun syncV1(pair: FolderPair): SyncLog {
        // The newest existing log id, or 0 when there is none, is read before the start so that
        // awaitLog returns this run's log and not an earlier one.
        val last = db.syncLogsRepo.getLatestSyncLog(pair.id)?.id ?: 0
        assertTrue(manager.startSync(pair, true, false))
        return awaitLog(pair, last)
    }

    private fun awaitV2Synced(pair: FolderPairV2) {
        // Waits for a finished V2 log while no sync at all is active. rightFolderId holds the path
        // passed to create, so it serves as the folder for the file check.
        await { db.syncLogsV2Repo.getLatestSyncLog(pair.id)?.takeIf { it.endSyncTime != null && manager.getActiveSyncCount() == 0 } }
        assertEquals("A", File(pair.rightFolderId, "a.txt").readText())
    }

    /**
     * Returns null when the file does not exist, so a file that should be absent can be asserted
     * as null.
     */
    private fun File.text(name: String) = File(this, name).takeIf { it.exists() }?.readText()

    private val FolderPair.local get() = File(sdFolder!!)
    private val FolderPair.remote get() = File(remoteFolder!!)

    @Test
    fun `startSync syncs a V1 pair of each sync type and logs it`() {
        // Each type gets its own pair and folders, since the names come from type.name.
        for (type in listOf(SyncType.ToRemoteFolder, SyncType.ToSdCard, SyncType.TwoWay)) {
            val pair = pairV1(type.name, type)
            File(pair.local, "sub").mkdirs()
            File(pair.local, "sub/l.txt").writeText("L")
            File(pair.remote, "r.txt").writeText("R")

            val log = syncV1(pair)

            assertEquals(SyncStatus.SyncOK, log.status, "$type")
            // The remote side gains sub/l.txt unless the type is ToSdCard. The local side gains
            // r.txt unless the type is ToRemoteFolder. TwoWay copies in both directions.
            assertEquals(if (type == SyncType.ToSdCard) null else "L", pair.remote.text("sub/l.txt"), "$type")
            assertEquals(if (type == SyncType.ToRemoteFolder) null else "R", pair.local.text("r.txt"), "$type")
            val children = db.syncLogsRepo.getChildLogs(log).map { it.logType }
            // Uploaded must appear exactly when files went from local to remote, and Downloaded
            // exactly when files went from remote to local.
            assertEquals(type != SyncType.ToSdCard, SyncLogType.Uploaded in children, "$type")
            assertEquals(type != SyncType.ToRemoteFolder, SyncLogType.Downloaded in children, "$type")
            // The pair is reloaded so that the status checked is the one the sync stored.
            assertEquals(SyncStatus.SyncOK, db.folderPairRepo.getFolderPair(pair.id)!!.currentStatus)
        }
    }

    @Test
    fun `at start, an active V1 pair with pending changes is synced with no alarm or manual start`() {
        // By this point app has already waited for this log's end time, so awaitLog returns the
        // start-up sync's log.
        assertEquals(SyncStatus.SyncOK, awaitLog(pending).status)
        assertEquals("P", pending.remote.text("p.txt"))
    }

    @Test
    fun `the replace rule decides whether a newer target is overwritten`() {
        for (rule in listOf(SyncRuleReplaceFile.IfNewer, SyncRuleReplaceFile.Always)) {
            val pair = pairV1(rule.name, SyncType.ToRemoteFolder) { syncRuleReplaceFile = rule }
            // The local copy is backdated 100 seconds, so the remote copy written next is newer.
            // IfNewer must keep the remote text, and Always must overwrite it with the older local
            // text.
            File(pair.local, "x.txt").apply { writeText("old local") }.setLastModified(System.currentTimeMillis() - 100_000)
            File(pair.remote, "x.txt").writeText("newer remote")

            syncV1(pair)

            assertEquals(if (rule == SyncRuleReplaceFile.Always) "old local" else "newer remote", pair.remote.text("x.txt"))
        }
    }

    @Test
    fun `the conflict rule decides a file changed on both sides`() {
        // Both pairs start, before any sync, with different text in c.txt on each side.
        val skip = pairV1("skip", SyncType.TwoWay) { syncRuleConflict = SyncRuleReplaceFile.Skip }
        val useLocal = pairV1("useLocal", SyncType.TwoWay) { syncRuleConflict = SyncRuleReplaceFile.UseLocalFile }
        for (pair in listOf(skip, useLocal)) {
            File(pair.local, "c.txt").writeText("local")
            File(pair.remote, "c.txt").writeText("remote!")
        }

        // Skip leaves the remote text and ends as SyncConflict. UseLocalFile settles the conflict
        // with the local text and ends as SyncOK.
        assertEquals(SyncStatus.SyncConflict, syncV1(skip).status)
        assertEquals("remote!", skip.remote.text("c.txt"))
        assertEquals(SyncStatus.SyncOK, syncV1(useLocal).status)
        assertEquals("local", useLocal.remote.text("c.txt"))
    }

    @Test
    fun `with checksums on, files of the same size and time but other content are a conflict`() {
        val pair = pairV1("md5", SyncType.TwoWay) { useMd5Checksum = true }
        // "local" and "other" are both 5 bytes and get the same timestamp, so only a content
        // checksum can tell the two files apart.
        val time = System.currentTimeMillis() - 100_000
        File(pair.local, "m.txt").apply { writeText("local") }.setLastModified(time)
        File(pair.remote, "m.txt").apply { writeText("other") }.setLastModified(time)

        assertEquals(SyncStatus.SyncConflict, syncV1(pair).status)
    }

    @Test
    fun `a file deleted on one side is deleted on the other only when deletions are synced`() {
        // The first sync copies d.txt to the remote side, where it is then deleted. With deletions
        // on, the second sync removes the local copy; with deletions off, both sides end up
        // holding the file.
        for (deletions in listOf(true, false)) {
            val pair = pairV1("deletions$deletions", SyncType.TwoWay) { syncDeletions = deletions }
            File(pair.local, "d.txt").writeText("D")
            syncV1(pair)
            assertTrue(File(pair.remote, "d.txt").delete())

            syncV1(pair)

            assertEquals(!deletions, File(pair.local, "d.txt").exists(), "deletions $deletions")
            assertEquals(!deletions, File(pair.remote, "d.txt").exists(), "deletions $deletions")
        }
    }

    @Test
    fun `a sync rule excludes a file`() {
        val pair = pairV1("rules", SyncType.ToRemoteFolder)
        // The rule is stored before the sync and matches the file name skip.txt exactly.
        db.syncRuleRepo.createSyncRule(
            SyncRule(folderPair = pair, syncRule = SyncFilterDefinition.FileNameEquals, stringValue = "skip.txt")
        )
        File(pair.local, "skip.txt").writeText("S")
        File(pair.local, "keep.txt").writeText("K")

        syncV1(pair)

        assertEquals("K", pair.remote.text("keep.txt"))
        assertFalse(File(pair.remote, "skip.txt").exists())
    }

    @Test
    fun `the completion notifier reports the sync's outcome, not the pair's notification setting`() {
        // On the desktop the notifier writes its report to the program's log
        fun lastReport() = File(dir, "data/logs/desktop.log").readLines()
            .last { "SyncCompletionNotifier: Sync completed " in it }.substringAfter("SyncCompletionNotifier: ")
        // The remote path points at a folder that is never created, so the sync fails.
        val failing = pairV1("failing", SyncType.ToRemoteFolder) {
            remoteFolder = File(dir, "missing").path; notifyOnError = true; notifyOnSuccess = true
        }

        assertEquals(SyncStatus.SyncFailed, syncV1(failing).status)
        // lastReport takes the last matching line, so each check sees the report of the sync just
        // awaited.
        assertEquals("Sync completed with failure", lastReport())
        assertEquals(SyncStatus.SyncOK, syncV1(pairV1("good", SyncType.ToRemoteFolder)).status)
        assertEquals("Sync completed successfully", lastReport())
    }

    @Test
    fun `forceSync syncs every pair not excluded from sync all`() {
        val included = pairV1("included", SyncType.ToRemoteFolder)
        // excludeSyncAll keeps this pair out of forceSync, so it must have no log at all and f.txt
        // must not reach its remote side.
        val excluded = pairV1("excluded", SyncType.ToRemoteFolder) { excludeSyncAll = true }
        val v2 = pairV2("all")
        for (pair in listOf(included, excluded)) File(pair.local, "f.txt").writeText("F")

        // This single call runs both the included V1 pair and the V2 pair.
        manager.forceSync(false, false)

        awaitLog(included)
        awaitV2Synced(v2)
        assertEquals("F", included.remote.text("f.txt"))
        assertEquals(null, db.syncLogsRepo.getLatestSyncLog(excluded.id))
        assertFalse(File(excluded.remote, "f.txt").exists())
    }

    @Test
    fun `a V2 schedule that is due fires a sync`() {
        val pair = pairV2("scheduled")
        // Five stars in a cron string match every minute.
        db.folderPairV2Repo.upsertSchedule(createDefaultSchedule(pair).copy(cronString = "* * * * *"))
        // setupScheduledSyncV2 runs after the schedule is saved, so it sees the new cron string.
        manager.setupScheduledSyncV2()

        // The alarm set for the schedule's next minute, run without waiting for it
        app.scheduledJobsManager.runJobNow(100000 + pair.id)

        awaitV2Synced(pair)
    }

    @Test
    fun `cancelSync stops a running sync with status cancelled`() {
        val pair = pairV1("cancel", SyncType.ToRemoteFolder)
        // A thousand files give the sync enough work to be cancelled midway. Fewer than 1000 files
        // on the remote side afterwards shows that it stopped early.
        repeat(1000) { File(pair.local, "f$it.txt").writeText("$it") }

        assertTrue(manager.startSync(pair, true, false))
        // Waits until the manager reports the pair in progress, so cancelSync reaches a running
        // sync rather than one that has not started.
        await { manager.isSyncInProgress(pair.toFolderPairInfo()).takeIf { it } }
        manager.cancelSync(pair.toFolderPairInfo())

        assertEquals(SyncStatus.SyncCancelled, awaitLog(pair).status)
        assertTrue(pair.remote.list()!!.size < 1000)
    }

    @Test
    fun `a cancel that lands once a file is written leaves the target as the log says, in V1 and V2`() {
        // 64 shl 20 = 64 × 1,048,576 = 67,108,864 bytes.
        val size = 64 shl 20
        // Cancels as soon as [file] has its full size, while its checksum is being read
        fun cancelOnceWritten(file: File, cancel: () -> Unit) {
            // File.length returns 0 while the file does not exist yet, so this wait also covers
            // the file's creation.
            await { (file.length() == size.toLong()).takeIf { it } }
            cancel()
        }
        val v1 = pairV1("cancelV1", SyncType.ToRemoteFolder) { useTempFiles = true; useMd5Checksum = true }
        File(v1.local, "big.bin").writeBytes(ByteArray(size))
        assertTrue(manager.startSync(v1, true, false))
        // With temp files on, the V1 sync writes .fs_temp_big.bin first. The checks below expect
        // only big.bin on the remote side and a single Uploaded child log, so a cancel after the
        // write still finishes that file.
        cancelOnceWritten(File(v1.remote, ".fs_temp_big.bin")) { manager.cancelSync(v1.toFolderPairInfo()) }

        val log = awaitLog(v1)
        assertEquals(SyncStatus.SyncCancelled, log.status)
        assertEquals(listOf("big.bin"), v1.remote.list()!!.toList())
        assertEquals(listOf(SyncLogType.Uploaded), db.syncLogsRepo.getChildLogs(log).map { it.logType })

        val v2 = db.folderPairV2Repo.upsertFolderPair(
            FolderPairV2.create("cancelV2", SyncDirection.ToRightFolder, account, folder("cancelV2-left").path, "", account, folder("cancelV2-right").path, "")
                .apply { syncDisableChecksumCalculation = false }
        )
        File(v2.leftFolderId, "big.bin").writeBytes(ByteArray(size))
        // The V2 sync is started and cancelled through the event bus, not the manager. emit is
        // suspending, hence runBlocking.
        runBlocking { app.eventBus.emit(AppEvent.StartSync(v2, createDefaultSchedule(v2))) }
        cancelOnceWritten(File(v2.rightFolderId, "big.bin")) { runBlocking { app.eventBus.emit(AppEvent.CancelSync(v2)) } }

        val logV2 = await { db.syncLogsV2Repo.getLatestSyncLog(v2.id)?.takeIf { it.endSyncTime != null && manager.getActiveSyncCount() == 0 } }
        assertEquals(SyncStatus.SyncCancelled, logV2.status)
        assertEquals(listOf(SyncLogType.TransferFile), db.syncLogsV2Repo.getChildLogs(logV2).map { it.logType })
        // The key /big.bin is relative to the pair root. It shows that the file was recorded as
        // synced despite the cancel.
        assertEquals(setOf("/big.bin"), db.folderPairSyncedFileRepo.getSyncedFileMapForFolderPair(v2).keys)
    }

    @Test
    fun `an AppEvent StartSync posted on the bus starts the pair's sync`() {
        val pair = pairV2("event")
        val schedule: FolderPairSchedule = createDefaultSchedule(pair)

        runBlocking { app.eventBus.emit(AppEvent.StartSync(pair, schedule)) }

        awaitV2Synced(pair)
    }
}
