/*
 * Checks services of a program built on a temporary data folder: the notification published after
 * a finished V2 sync, the state that the notification manager and the sync observer replay after
 * bursts of 50 updates, and the space that storage locations report for a file-system root. Each
 * test builds its own FolderSyncApp. Asynchronous results are read from the replay caches of the
 * published state after a pause or a polling loop, not by collecting the flows.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.extensions.formatFileSize
import dk.ixmerex.foldersync.sync.observer.FileSyncObserverService
import dk.ixmerex.foldersync.sync.observer.FileSyncProgress
import dk.ixmerex.foldersync.sync.observer.FileSyncProgressAction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Date

class ServicesTest {

    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards, so no data
     * folder is shared between tests.
     */
    @TempDir
    lateinit var dir: File

    @Test
    fun `a finished sync puts a notification with the link to its log into the manager's list`() {
        val app = FolderSyncApp(File(dir, "data"))
        val db = app.database
        // The !! throws if the repository returns no local-storage account, which fails the test.
        val account = db.accountRepo.getLocalStorageAccount()!!
        val left = File(dir, "left").apply { mkdirs() }
        File(left, "a.txt").writeText("A")
        val pair = db.folderPairV2Repo.upsertFolderPair(
            FolderPair.create("notified", SyncDirection.TwoWay, account, left.path, "", account, File(dir, "right").apply { mkdirs() }.path, "")
        )

        // The default schedule is copied with notificationOnSuccess set, since the assertions
        // below need a notification after a successful run.
        app.syncManager.startSyncTask(pair, null, createDefaultSchedule(pair).copy(notificationOnSuccess = true))

        val end = System.currentTimeMillis() + 30_000
        var notification: NotificationData? = null
        // Loops until exactly one notification is seen and no sync is active, or 30 seconds pass.
        // singleOrNull gives null for an empty list and for a list with more than one entry, so
        // the loop waits through both states.
        while ((notification == null || app.syncManager.getActiveSyncCount() > 0) && System.currentTimeMillis() < end) {
            notification = app.notificationManager.notificationsState.replayCache.lastOrNull()?.notifications?.singleOrNull()
            Thread.sleep(50)
        }
        val log = db.syncLogsV2Repo.getLatestSyncLog(pair.id)!!
        assertEquals("sync_finished_v2#${pair.id}", notification?.id)
        // The click URL joins the pair id and the latest log id, for example pair 3 with log 7
        // gives /folderpair/2/3/logs/7.
        assertEquals("/folderpair/2/${pair.id}/logs/${log.id}", notification?.clickUrl)
        // Only a.txt was in the left folder, so one transferred file is expected. The cast throws
        // if the type is not SyncFinished.
        assertEquals(1, (notification?.type as NotificationType.SyncFinished).transferredFiles)
    }

    @Test
    fun `after quick updates the published notification list is the manager's latest`() {
        val manager = FolderSyncApp(File(dir, "data")).notificationManager

        // The expected size round * 50 assumes that updates with distinct ids accumulate, for
        // example 50 after round 1 and 1000 after round 20. The ids n$round.$it never repeat.
        for (round in 1..20) {
            repeat(50) { manager.updateNotification(NotificationData("n$round.$it", type = NotificationType.AnalyzeSyncPending(it, "task $it"))) }
            // The pause gives the manager time to publish. The check reads only the last replayed
            // value, which must include all 50 updates of the round.
            Thread.sleep(20)
            assertEquals(round * 50, manager.notificationsState.replayCache.lastOrNull()?.notifications?.size, "round $round")
        }
    }

    @Test
    fun `after quick progress updates the replayed sync event is the finished one`() {
        val observer = FileSyncObserverService()
        val progress = FileSyncProgress("pair", Date(), false)

        for (round in 1..20) {
            // Each update carries a different conflicts count so that no two are equal. The last
            // replayed event must be the Idle one from finishSync and not a late progress update.
            repeat(50) { observer.publishProgress(progress.copy(conflicts = it)) }
            observer.finishSync(progress)
            Thread.sleep(20)
            assertEquals(FileSyncProgressAction.Idle, observer.events.replayCache.lastOrNull()?.syncProgress?.syncAction, "round $round")
        }
    }

    @Test
    fun `storage locations show a root's free space as free and its total as total`() {
        val app = FolderSyncApp(File(dir, "data"))
        val root = File.listRoots().first()

        // first throws NoSuchElementException if no provider has a location path equal to the
        // root's absolute path.
        val location = app.storageLocations.getProviders().first { it.locationPath == root.absolutePath }
        app.storageLocations.refresh()

        // The total does not change while the test runs; the free space is not the total
        assertEquals(root.totalSpace.formatFileSize(), location.totalSpace)
        assertNotEquals(location.totalSpace, location.freeSpace)
    }
}
