/*
 * Checks the database layer through FolderSyncApp on a temporary folder. Rows written in one start
 * are read back by a new one. Event links to conditions and actions behave as separate link rows,
 * and account properties stay whole under a concurrent writer. An encrypted backup restores
 * deleted rows, and purging sync logs keeps the newest per pair. Each test gets its own folder
 * through @TempDir, so no state is shared between tests.
 */
package dk.ixmerex.foldersync.database

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationConditionType
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.AccountProperty
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationCondition
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.database.model.v2.SyncLog
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import dk.ixmerex.foldersync.enums.SyncStatus
import net.lingala.zip4j.ZipFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.Date
import kotlin.concurrent.thread

class DatabaseTest {

    @Test
    fun `a folder pair with its accounts, schedules and filters is read back after a new start`(@TempDir dataFolder: File) {
        val first = FolderSyncApp(dataFolder).database
        val local = first.accountRepo.getLocalStorageAccount()!!
        val remote = first.accountRepo.createAccount(Account(name = "sftp", accountType = CloudClientType.SFTP, port = 22)
            .apply { accountProperties = listOf(AccountProperty(key = "connectionTimeout", value = "30")) })
        val pair = first.folderPairV2Repo.upsertFolderPair(
            FolderPair.create("pair", SyncDirection.ToRightFolder, local, "/l", "/l", remote, "/r", "/r")
        )
        // Two schedules for the pair, only one with the hourly cron, so getSchedules and
        // getSchedulesByCronString must differ: 2 against 1.
        val schedule = first.folderPairV2Repo.upsertSchedule(createDefaultSchedule(pair).copy(cronString = "0 * * * *"))
        first.folderPairV2Repo.upsertSchedule(createDefaultSchedule(pair))
        first.folderPairV2Repo.upsertFilter(
            FolderPairFilter(0, pair, SyncFilterDefinition.FileNameContains, "tmp", 0, false, Date())
        )
        // Closing first before building a second app makes the read-back come from the database
        // file, not from the first app's objects.
        first.close()

        val second = FolderSyncApp(dataFolder).database
        val readPair = second.folderPairV2Repo.getFolderPairs().single()
        assertEquals(pair, readPair)
        assertEquals(CloudClientType.LocalStorage, readPair.leftAccount.accountType)
        // The remote account's one property survives the restart with its value.
        assertEquals("30", readPair.rightAccount.accountProperties.single().value)
        assertEquals(2, second.folderPairV2Repo.getSchedules(pair.id).size)
        assertEquals(listOf(schedule), second.folderPairV2Repo.getSchedulesByCronString(pair.id, "0 * * * *"))
        assertEquals("tmp", second.folderPairV2Repo.getFilters(pair.id).single().stringValue)
        assertEquals(1L, second.folderPairV2Repo.getFiltersCountById(pair.id))
        // Each account is used by the one pair, so the two counts add up to 2.
        assertEquals(2L, second.folderPairV2Repo.getFolderPairsCountByAccountId(local.id) +
                second.folderPairV2Repo.getFolderPairsCountByAccountId(remote.id))
        // The local storage account is made once, on the first start
        assertEquals(2, second.accountRepo.getAccountsCount())
    }

    @Test
    fun `events link to conditions and actions, and a deleted event leaves no links`(@TempDir dataFolder: File) {
        val db = FolderSyncApp(dataFolder).database
        val events = db.automationEventRepo
        val event = events.createOrUpdate(AutomationEvent(name = "manual", type = AutomationEventType.ManualTrigger))
        val condition = db.automationConditionRepo.createOrUpdate(
            AutomationCondition(name = "c", type = AutomationConditionType.FolderPairPreviousSyncState, folderPairId = 3)
        )
        val action = db.automationActionRepo.createOrUpdate(AutomationAction(name = "a", type = AutomationActionType.CreateBackup))
        // The action is linked twice; the count of 1 below shows that a second link of the same
        // event and action is not added.
        events.addConditionForEvent(event, condition)
        events.addActionForEvent(event, action)
        events.addActionForEvent(event, action)

        assertEquals(listOf(condition), events.getConditionsForEvent(event))
        assertEquals(listOf(action), events.getActionsForEvent(event))
        assertEquals(1L, db.automationActionRepo.getEventLinkCount(action))

        events.removeConditionForEvent(event, condition)
        assertEquals(0L, db.automationConditionRepo.getEventLinkCount(condition))
        // Deleting the event removes its link rows but not the action itself, which is still
        // listed afterwards.
        events.delete(event)
        assertEquals(0L, db.automationActionRepo.getEventLinkCount(action))
        assertEquals(listOf(action), db.automationActionRepo.getItems())
    }

    @Test
    fun `an account read while another thread saves it has all its properties`(@TempDir dataFolder: File) {
        val db = FolderSyncApp(dataFolder).database
        val account = db.accountRepo.createAccount(Account(name = "sftp", accountType = CloudClientType.SFTP).apply {
            accountProperties = listOf(AccountProperty(key = "a", value = "1"), AccountProperty(key = "b", value = "2"))
        })
        // 300 updates run on another thread while this thread keeps reading; every read must see
        // both properties, never a partial list.
        val writer = thread { repeat(300) { db.accountRepo.updateAccount(account) } }
        val sizes = HashSet<Int>()
        // Reads at least once and then until the writer ends, collecting each property count seen.
        do sizes.add(db.accountRepo.getAccountPropertiesByAccountId(account.id).size) while (writer.isAlive)

        assertEquals(setOf(2), sizes)
    }

    @Test
    fun `a restored backup brings back a deleted row`(@TempDir dataFolder: File) {
        val db = FolderSyncApp(dataFolder).database
        val event = db.automationEventRepo.createOrUpdate(AutomationEvent(name = "keep me"))
        val backupFolder = File(dataFolder, "backup")
        // Backs up with a password into the backup folder; the single zip in it must be encrypted.
        db.backupDatabase("secret", backupFolder.path)
        val zip = backupFolder.listFiles()!!.single()
        assertTrue(ZipFile(zip).isEncrypted)

        db.automationEventRepo.delete(event)
        assertNull(db.automationEventRepo.getItem(event.id))
        // Restoring with the same password puts the deleted event back with the same id and
        // fields.
        db.restoreDatabase("secret", zip)
        assertEquals(event, db.automationEventRepo.getItem(event.id))
    }

    @Test
    fun `purging sync logs keeps the newest of each folder pair`(@TempDir dataFolder: File) {
        val db = FolderSyncApp(dataFolder).database
        val local = db.accountRepo.getLocalStorageAccount()!!
        // Two pairs with three sync logs each, created at 1, 2 and 3 seconds past the epoch.
        val pairs = (1..2).map {
            db.folderPairV2Repo.upsertFolderPair(FolderPair.create("p$it", SyncDirection.TwoWay, local, "/a", "/a", local, "/b", "/b"))
        }
        pairs.forEach { pair ->
            (1..3).forEach { db.syncLogsV2Repo.createSyncLog(SyncLog(folderPair = pair, status = SyncStatus.SyncOK, createdDate = Date(it * 1000L))) }
        }
        // Purging with 2 keeps two logs per pair, the newest by creation date: for each pair the
        // 3000 ms and 2000 ms logs remain, newest first, and the 1000 ms one goes.
        db.syncLogsV2Repo.purgeSyncLogs(2)

        pairs.forEach { pair ->
            assertEquals(listOf(3000L, 2000L), db.syncLogsV2Repo.getSyncLogsList(pair.id, 10).map { it.createdDate.time })
            // The latest log still loads with its folder pair after the purge.
            assertNotNull(db.syncLogsV2Repo.getLatestSyncLog(pair.id)?.folderPair)
        }
    }
}
