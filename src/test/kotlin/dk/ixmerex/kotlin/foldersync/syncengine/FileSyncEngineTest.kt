/*
 * Each test builds a new app on its own JUnit temp folder with empty left and right subfolders,
 * writes files with write, stores a pair with pair, and then runs sync. sync starts a task and
 * blocks until that run's log is finished. The assertions check file contents on disk and the
 * run's status and child log items. sync does not store the pair again, so a setting changed later
 * with apply reaches a run only through the object passed to startSyncTask.
 */
package dk.ixmerex.kotlin.foldersync.syncengine

import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.database.model.v2.SyncLogItem
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.enums.SyncConflictRule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import dk.ixmerex.foldersync.enums.SyncLogType
import dk.ixmerex.foldersync.enums.SyncStatus
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Date

/**
 * Syncs two local folders through a V2 pair as the sync manager runs it (FileSyncTaskV2: analysis,
 * then the engine), on the program as the wiring builds it.
 */
class FileSyncEngineTest {

    /**
     * JUnit gives each test a new directory, which holds the app's data folder and both synced
     * folders.
     */
    @TempDir
    lateinit var dataFolder: File

    private lateinit var app: FolderSyncApp
    private lateinit var left: File
    private lateinit var right: File

    @BeforeEach
    fun setUp() {
        // The app is rebuilt for every test, on that test's own folder.
        app = FolderSyncApp(dataFolder)
        left = File(dataFolder, "left").apply { mkdirs() }
        right = File(dataFolder, "right").apply { mkdirs() }
    }

    @Test
    fun `two-way sync copies new files each way and records them, and a second run changes nothing`() {
        write(left, "a.txt", "from left")
        write(left, "docs/b.txt", "nested")
        write(right, "c.txt", "from right")
        val pair = pair(SyncDirection.TwoWay)

        val (status, items) = sync(pair)

        assertEquals(SyncStatus.SyncOK, status)
        assertEquals("from left", File(right, "a.txt").readText())
        assertEquals("nested", File(right, "docs/b.txt").readText())
        assertEquals("from right", File(left, "c.txt").readText())
        // Three files are transferred (a.txt, docs/b.txt and c.txt); the docs folder is not
        // counted among the TransferFile items.
        assertEquals(3, items.count { it.logType == SyncLogType.TransferFile })
        // Keys are paths relative to the pair, starting with "/", and the folder docs is among
        // them.
        assertEquals(setOf("/a.txt", "/docs", "/docs/b.txt", "/c.txt"), app.database.folderPairSyncedFileRepo.getSyncedFileMapForFolderPair(pair).keys)

        val (secondStatus, secondItems) = sync(pair)
        assertEquals(SyncStatus.SyncOK, secondStatus)
        // Nothing changed since the first run, so the run leaves no child log items at all.
        assertTrue(secondItems.isEmpty(), "second run: $secondItems")
    }

    @Test
    fun `a deletion on one side propagates when deletions are on, and is undone when they are off`() {
        write(left, "a.txt", "a")
        write(left, "docs/b.txt", "b")
        // Deletions are on from the start, and the first sync puts a.txt and docs/b.txt on both
        // sides.
        val pair = pair(SyncDirection.TwoWay) { syncDeletionEnabled = true }
        sync(pair)

        File(right, "a.txt").delete()
        // The whole folder goes, so one DeletedFolder item is expected alongside the DeletedFile
        // item for a.txt; the set ignores how many of each there are.
        File(right, "docs").deleteRecursively()
        val (status, items) = sync(pair)

        assertEquals(SyncStatus.SyncOK, status)
        assertFalse(File(left, "a.txt").exists())
        assertFalse(File(left, "docs").exists())
        assertTrue(File(left, "${FileSyncAnalysis.RECYCLE_BIN_FOLDER_NAME}/a.txt").exists(), "deleted files go to the recycle bin")
        assertEquals(setOf(SyncLogType.DeletedFile, SyncLogType.DeletedFolder), items.map { it.logType }.toSet())

        write(left, "c.txt", "c")
        sync(pair)
        File(right, "c.txt").delete()
        // c.txt was synced on the line before, so it is a known file deleted on the right; with
        // deletions off, it comes back from the left.
        sync(pair.apply { syncDeletionEnabled = false })
        assertTrue(File(right, "c.txt").exists(), "without deletions the file is copied back")
    }

    @Test
    fun `a conflict follows the conflict rule`() {
        write(left, "a.txt", "original")
        val pair = pair(SyncDirection.TwoWay) { syncConflictRule = SyncConflictRule.Skip }
        sync(pair)
        // The original was written at now minus 10 s. The left change is dated 60 s before now
        // (its time goes backwards, but it grows from 8 to 11 bytes) and the right change is dated
        // now, so both sides changed.
        val now = System.currentTimeMillis()
        write(left, "a.txt", "left change", now - 60_000)
        write(right, "a.txt", "newer right change", now)

        val (skipStatus, _) = sync(pair)
        assertEquals(SyncStatus.SyncConflict, skipStatus)
        assertEquals("left change", File(left, "a.txt").readText())

        // The right file is 60 s newer, so the left one is overwritten with it.
        val (status, _) = sync(pair.apply { syncConflictRule = SyncConflictRule.OverwriteOldest })
        assertEquals(SyncStatus.SyncOK, status)
        assertEquals("newer right change", File(left, "a.txt").readText())
        assertEquals("newer right change", File(right, "a.txt").readText())
    }

    @Test
    fun `with checksums on, files of the same size and time but other content are a conflict`() {
        // "left" and "rite" are both 4 bytes with the same time, so only a checksum can tell them
        // apart; no earlier sync exists.
        val time = System.currentTimeMillis() - 60_000
        write(left, "a.txt", "left", time)
        write(right, "a.txt", "rite", time)

        val (status, items) = sync(pair(SyncDirection.TwoWay) { syncDisableChecksumCalculation = false })

        assertEquals(SyncStatus.SyncConflict, status)
        assertEquals(listOf(SyncLogType.ConflictingModifications), items.map { it.logType })
    }

    @Test
    fun `a filter excludes what it names`() {
        write(left, "a.txt", "a")
        write(left, "b.tmp", "b")
        val pair = pair(SyncDirection.TwoWay)
        // The filter refers to the stored pair and is saved before the first sync.
        app.database.folderPairV2Repo.upsertFilter(
            FolderPairFilter(0, pair, SyncFilterDefinition.FileNameEndsWith, ".tmp", 0, false, Date())
        )

        sync(pair)

        assertTrue(File(right, "a.txt").exists())
        assertFalse(File(right, "b.tmp").exists())
    }

    @Test
    fun `one-way directions leave the other side alone`() {
        // Both directions share one app and one pair of folders, so file names are prefixed with
        // the direction to keep the passes apart; each pass makes a new pair.
        for (direction in listOf(SyncDirection.ToRightFolder, SyncDirection.ToLeftFolder)) {
            val (source, target) = if (direction == SyncDirection.ToRightFolder) left to right else right to left
            write(source, "$direction-source.txt", "s")
            write(target, "$direction-target.txt", "t")

            sync(pair(direction) { syncDeletionEnabled = true })

            assertTrue(File(target, "$direction-source.txt").exists())
            assertFalse(File(source, "$direction-target.txt").exists())
            // Deletions are on, yet a file that only ever existed on the target stays there.
            assertTrue(File(target, "$direction-target.txt").exists(), "files not synced before are not deleted")
        }
    }

    /**
     * By default the time is 10 s before the call; tests that need exact times pass their own.
     */
    private fun write(folder: File, path: String, text: String, modified: Long = System.currentTimeMillis() - 10_000) {
        File(folder, path).apply {
            // This creates the nested folders for paths like "docs/b.txt".
            parentFile.mkdirs()
            writeText(text)
            // The time is set after writing, because writing would change it.
            setLastModified(modified)
        }
    }

    private fun pair(direction: SyncDirection, configure: FolderPair.() -> Unit = {}): FolderPair {
        // If there is no local storage account, !! fails the test with an exception.
        val account = app.database.accountRepo.getLocalStorageAccount()!!
        val pair = FolderPair.create("pair", direction, account, left.path, left.path, account, right.path, right.path)
        // configure runs before the upsert, so the settings are stored with the pair.
        pair.configure()
        return app.database.folderPairV2Repo.upsertFolderPair(pair)
    }

    private fun sync(pair: FolderPair): Pair<SyncStatus, List<SyncLogItem>> {
        val syncLogsRepo = app.database.syncLogsV2Repo
        // The id of the latest log before this run, or 0 when there is none, so an older finished
        // log is not taken for this run.
        val last = syncLogsRepo.getLatestSyncLog(pair.id)?.id ?: 0
        app.syncManager.startSyncTask(pair, null, createDefaultSchedule(pair))
        val end = System.currentTimeMillis() + 30_000
        var syncLog = syncLogsRepo.getLatestSyncLog(pair.id)
        // The loop waits for a log with a higher id (previous id 4 means id 5 or more) that has an
        // end time, while no sync is active.
        while (syncLog == null || syncLog.id <= last || syncLog.endSyncTime == null || app.syncManager.getActiveSyncCount() > 0) {
            // After 30 s, check throws an IllegalStateException with "timed out".
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            syncLog = syncLogsRepo.getLatestSyncLog(pair.id)
        }
        return syncLog.status to syncLogsRepo.getChildLogs(syncLog)
    }
}
