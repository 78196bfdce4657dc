/*
 * Drives the task manager of a program built on a temporary data folder. It covers a V2 analysis
 * run that stores its plan without changing files, copy and move transfers between two
 * local-storage accounts with a name clash, and a transfer cancelled from inside its own per-file
 * callback. The task manager reports completion through callbacks, which the tests complete into
 * CompletableFutures and wait on for up to 30 seconds. Provider items for the files are looked up
 * through the cloud client factory for each account.
 */
package dk.ixmerex.foldersync.tasks

import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.domain.models.AnalysisTaskResult
import dk.ixmerex.foldersync.domain.models.FileSyncAction
import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.TransferFileAction
import dk.ixmerex.kotlin.core.ProviderOptions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

class FileTasksTest {

    @TempDir
    lateinit var dataFolder: File

    /**
     * Lazy, so the program is built only after JUnit has set dataFolder.
     */
    private val app by lazy { FolderSyncApp(dataFolder) }

    /**
     * Writes the files first, creating each file's parent folders so that paths like
     * docs/sub/b.txt work. It then makes the folder itself, which covers the case with no files.
     */
    private fun folder(name: String, vararg files: Pair<String, String>) = File(dataFolder, name).apply {
        files.forEach { (path, text) -> File(this, path).apply { parentFile.mkdirs() }.writeText(text) }
        mkdirs()
    }

    /**
     * Each call stores a new LocalStorage account under the given name, so from and to are
     * distinct accounts over the same disk.
     */
    private fun localAccount(name: String) =
        app.database.accountRepo.createAccount(Account(name = name, accountType = CloudClientType.LocalStorage))

    /**
     * The !! throws when the provider returns no item for the path.
     */
    private fun item(account: Account, file: File): ProviderFile =
        app.cloudClientFactory.getProvider(account).getItem(file.path, file.isDirectory, ProviderOptions.create())!!

    /** Runs one transfer and waits for its end; returns the text handed to onComplete. */
    private fun transfer(from: Account, to: Account, files: List<File>, target: File, action: TransferFileAction,
                         onFile: (ProviderFile) -> Unit = {}): String {
        val done = CompletableFuture<String>()
        app.taskManager.transferFile(from, to, files.map { item(from, it) }, item(to, target), action, onFile) {
            done.complete(it)
        }
        // get throws TimeoutException if onComplete has not been called within 30 seconds.
        return done.get(30, TimeUnit.SECONDS)
    }

    @Test
    fun `analyzing a V2 pair keeps a result that plans the copy and changes nothing`() {
        val left = folder("left", "a.txt" to "a")
        val right = folder("right")
        val account = localAccount("Local")
        val folderPair = app.database.folderPairV2Repo.upsertFolderPair(
            FolderPair.create("pair", SyncDirection.ToRightFolder, account, left.path, left.path, account, right.path, right.path)
        )

        val done = CompletableFuture<TaskResultInfo>()
        app.taskManager.runSync(folderPair) { done.complete(it) }
        val info = done.get(30, TimeUnit.SECONDS)

        val result = app.taskResultManager.loadTask(info.taskResultId) as AnalysisTaskResult
        assertEquals(folderPair.id, result.folderPair.id)
        // single throws unless the analysed tree has exactly one child, which here is a.txt.
        val element = result.analysisData.fileTree.children.single()
        assertEquals("a.txt", element.leftFile.name)
        assertTrue(element.rightAction is FileSyncAction.Transfer, "${element.rightAction}")
        assertTrue(info.deepLink.endsWith("/task/${info.taskResultId}"), info.deepLink)
        assertFalse(File(right, "a.txt").exists())
    }

    @Test
    fun `copy and move a folder with files to another account, a clashing name becomes (n)name`() {
        val source = folder("source", "docs/a.txt" to "a", "docs/sub/b.txt" to "b", "c.txt" to "new c")
        val copyTarget = folder("copy", "c.txt" to "old c")
        val moveTarget = folder("move", "c.txt" to "old c")
        val from = localAccount("From")
        val to = localAccount("To")
        // A folder and a file are transferred together. c.txt clashes with an existing c.txt at
        // each target.
        val items = listOf(File(source, "docs"), File(source, "c.txt"))

        // An empty completion text is what a successful transfer is expected to hand back.
        assertEquals("", transfer(from, to, items, copyTarget, TransferFileAction.CopyRenameIfExists))
        assertEquals("b", File(copyTarget, "docs/sub/b.txt").readText())
        assertEquals("a", File(copyTarget, "docs/a.txt").readText())
        assertEquals("old c", File(copyTarget, "c.txt").readText())
        // The clash keeps the old c.txt and stores the incoming one as (1)c.txt.
        assertEquals("new c", File(copyTarget, "(1)c.txt").readText())
        // The copy leaves every source in place; the move below must remove all of them.
        assertTrue(items.all { it.exists() })

        assertEquals("", transfer(from, to, items, moveTarget, TransferFileAction.MoveRenameIfExists))
        assertEquals("b", File(moveTarget, "docs/sub/b.txt").readText())
        assertEquals("new c", File(moveTarget, "(1)c.txt").readText())
        assertTrue(items.none { it.exists() })
    }

    @Test
    fun `a cancelled transfer stops before the remaining files`() {
        // Fifty files of 1000 bytes each, named f0.txt to f49.txt.
        val source = folder("source", *Array(50) { "f$it.txt" to "x".repeat(1000) })
        val target = folder("target")
        val account = localAccount("Local")
        var transferred = 0

        val text = transfer(account, account, listOf(source), target, TransferFileAction.MoveRenameIfExists) {
            // Only the first file callback cancels the task; later calls just increase the count.
            if (transferred++ == 0) {
                // A fresh program numbers its tasks from 1. Wait here until the cancel reaches this task.
                app.taskManager.stopTask(1)
                val end = System.currentTimeMillis() + 10_000
                // Spins until this thread is interrupted, with a cap of 10 seconds, so the cancel
                // lands while the first file is still being handled.
                while (!Thread.currentThread().isInterrupted && System.currentTimeMillis() < end) Thread.onSpinWait()
            }
        }

        assertEquals("", text)
        // One file reached target/source, yet the source still lists all 50, so the cancelled move
        // removed none of its sources.
        assertEquals(1, File(target, "source").list()!!.size)
        assertEquals(50, source.list()!!.size)
    }
}
