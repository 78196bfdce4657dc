/*
 * Runs FileOperationsUtil.transferFile and deleteItem between clients made by
 * DesktopCloudClientFactory on a temporary data folder. The cases are local to local, up to and
 * down from a sign-in account, between two sign-in accounts, and with the options cancelled. The
 * sign-in clients here keep their files in folders under the data folder's standin directory, one
 * per service and token, so results are read straight from disk. Every transfer goes through the
 * transfer helper, which always replaces an existing file with DeleteExisting and allows two
 * retries.
 */
package dk.ixmerex.foldersync.filetransfer

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.enums.CloudClientType
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.http.ProviderHttpConfig
import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.configuration.ApiKeysManager
import dk.ixmerex.foldersync.database.model.Account
import dk.ixmerex.foldersync.database.repo.AccountRepo
import dk.ixmerex.foldersync.services.DesktopCloudClientFactory
import dk.ixmerex.kotlin.core.ProviderOptions
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CancellationException

class FileTransferTest {

    @TempDir
    lateinit var dataFolder: File

    private val app by lazy { FolderSyncApp(dataFolder) }

    // The accounts used here never reach the account repo.
    private val accountRepo = Proxy.newProxyInstance(
        AccountRepo::class.java.classLoader, arrayOf(AccountRepo::class.java)
    ) { _, method, _ -> fail("account repo used: ${method.name}") } as AccountRepo

    /**
     * Lazy, so it is built after dataFolder is set, and it shares the app's credential store,
     * which the tests fill with tokens.
     */
    private val factory by lazy {
        DesktopCloudClientFactory(
            ProviderStorageContext(dataFolder), ProviderHttpConfig(), accountRepo,
            app.credentialStore, ApiKeysManager()
        )
    }

    /**
     * One options object per test instance; cancelling it, as the last test does, affects every
     * call in that test that uses it.
     */
    private val options = ProviderOptions.create()

    /**
     * Creates the folder under the data folder and returns it as a local item, through the
     * local-storage client that createProvider(null) gives.
     */
    private fun localFolder(name: String): ProviderFile {
        val local = factory.createProvider(null)
        return local.getItem(File(dataFolder, name).apply { mkdirs() }.path, true, options)!!
    }

    /**
     * The key is the source path, the target name is the source name, and the cache directory is
     * the app's temp folder.
     */
    private fun transfer(
        from: CloudClient, to: CloudClient, file: ProviderFile, folder: ProviderFile,
        existing: ProviderFile? = null, recycleBin: ProviderFile? = null,
    ) = FileOperationsUtil.transferFile(
        providerOptions = options, cacheDir = File(app.preferences.tempDir), key = file.path,
        sourceClient = from, targetClient = to, isSameAccount = false,
        sourceFile = file, targetFolder = folder, existingFile = existing, targetFilename = file.name,
        prevFileOp = ExistingFileOperation.DeleteExisting, recycleBinFolder = recycleBin, fileRetries = 2,
        progressCallback = {}, cancellationCallback = {},
    ).transferredFile

    @Test
    fun `a file is copied, replaced into the recycle bin and deleted between local folders`() {
        val local = factory.createProvider(Account(id = 1, accountType = CloudClientType.LocalStorage))
        val source = localFolder("a")
        val target = localFolder("b")
        // A fixed modified time, so the copy can be checked to carry it over.
        File(source.path, "f.txt").apply { writeText("one"); setLastModified(1_500_000_000_000) }

        val copied = transfer(local, local, local.getItem(source, "f.txt", false, options)!!, target)
        assertEquals("one", File(copied.path).readText())
        assertEquals(1_500_000_000_000, File(copied.path).lastModified())
        // The copy comes back with its MD5 checksum already set.
        assertEquals("f97c5d29941bfb1b2fdab0874906ab82", copied.md5Checksum)

        File(source.path, "f.txt").writeText("two")
        // Replacing with a recycle bin given leaves the old copy's content in bin/f.txt and the
        // new content at the target.
        val replaced = transfer(
            local, local, local.getItem(source, "f.txt", false, options)!!, target,
            existing = copied, recycleBin = localFolder("bin")
        )
        assertEquals("two", File(replaced.path).readText())
        assertEquals("one", File(dataFolder, "bin/f.txt").readText())

        FileOperationsUtil.deleteItem(options, local, replaced, 2)
        assertFalse(File(replaced.path).exists())
    }

    @Test
    fun `a file goes up to a sign-in account, comes back, and is deleted there`() {
        val local = factory.createProvider(null)
        val account = Account(id = 2, accountType = CloudClientType.Dropbox)
        // The token given here becomes the folder under standin/Dropbox, so the upload is read
        // from standin/Dropbox/user1.
        app.credentialStore.setToken(account, "user1")
        val dropbox = factory.createProvider(account)
        File(dataFolder, "a/f.txt").apply { parentFile.mkdirs(); writeText("up") }

        val root = dropbox.getItem("/", true, options)!!
        val photos = dropbox.createFolder(root, "Photos", options)
        val uploaded = transfer(local, dropbox, local.getItem(localFolder("a"), "f.txt", false, options)!!, photos)
        // The returned file carries the remote path, not the path on disk.
        assertEquals("/Photos/f.txt", uploaded.path)
        assertEquals("up", File(dataFolder, "standin/Dropbox/user1/Photos/f.txt").readText())

        val downloaded = transfer(dropbox, local, uploaded, localFolder("b"))
        assertEquals("up", File(downloaded.path).readText())

        FileOperationsUtil.deleteItem(options, dropbox, uploaded, 2)
        assertEquals(emptyList<ProviderFile>(), dropbox.listFiles(photos, false, options))
    }

    @Test
    fun `a failed transfer between two sign-in accounts leaves no temp file`() {
        val (first, second) = listOf("user1", "user2").mapIndexed { id, token ->
            val account = Account(id = id + 2, accountType = CloudClientType.Dropbox)
            app.credentialStore.setToken(account, token)
            factory.createProvider(account)
        }
        File(dataFolder, "standin/Dropbox/user1/f.txt").writeText("down")
        // A plain file named x on the second account is used as the target folder, so the transfer
        // must fail.
        File(dataFolder, "standin/Dropbox/user2/x").writeText("a file, not a folder")
        val file = first.getItem("/f.txt", false, options)!!

        assertThrows(Exception::class.java) { transfer(first, second, file, second.getItem("/x", false, options)!!) }
        // After the failure, no temp file ending in f.txt is left in the temp folder.
        assertEquals(emptyList<String>(), File(app.preferences.tempDir).list()!!.filter { it.endsWith("f.txt") })
    }

    @Test
    fun `a HiDrive or Yandex Disk client built from an older copy of its account uses the stored token`() {
        val accounts = app.database.accountRepo
        for ((type, service) in listOf(CloudClientType.HiDriveRestApi to "HiDrive", CloudClientType.YandexDiskRestApi to "YandexDisk")) {
            // old gets the "old" token and is never saved; the stored copy's token is then changed
            // to "new".
            val old = Account(name = service, accountType = type).also { app.credentialStore.setToken(it, "old") }
            val stored = accounts.createAccount(old.copy())
            app.credentialStore.setToken(stored, "new")
            accounts.updateAccount(stored)

            // The client is built from a copy with the stored id but the old fields, and the
            // folder it makes lands under the "new" token's folder.
            val client = app.cloudClientFactory.getProvider(old.copy(id = stored.id))
            client.createFolder(client.getItem("/", true, options)!!, "x", options)
            assertTrue(File(dataFolder, "standin/$service/new/x").isDirectory, service)
        }
    }

    @Test
    fun `a cancelled transfer stops, is not retried and leaves no partial file`() {
        val local = factory.createProvider(null)
        // A 1 MiB file; the options are cancelled before the transfer starts, so it must throw
        // CancellationException and leave no file at b/big.bin.
        File(dataFolder, "a/big.bin").apply { parentFile.mkdirs(); writeBytes(ByteArray(1 shl 20)) }
        val file = local.getItem(localFolder("a"), "big.bin", false, options)!!
        options.cancel()
        assertThrows(CancellationException::class.java) { transfer(local, local, file, localFolder("b")) }
        assertFalse(File(dataFolder, "b/big.bin").exists())
    }
}
