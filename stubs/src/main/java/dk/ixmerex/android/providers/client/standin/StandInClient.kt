// Stand-in for the maker's storage-provider library clients of the sign-in cloud services (Dropbox,
// Box, Google Drive, OneDrive, pCloud, HiDrive, Yandex Disk, SugarSync) and Google Cloud Storage,
// which are not rebuilt: each account keeps its files in a folder on this machine,
// <stand-in root>/<service>/<account token>, whose root is the account's "/".
package dk.ixmerex.android.providers.client.standin

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.localstorage.LocalStorageClient
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.file.LocalProviderFile
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import java.io.File

open class StandInClient(storageContext: ProviderStorageContext, service: String, token: String?) : CloudClient {

    private val root: File = File(
        File(storageContext.standInRoot, service),
        token?.takeIf { it.isNotEmpty() }?.replace(Regex("[^A-Za-z0-9._-]"), "_") ?: "default"
    ).absoluteFile.also { it.mkdirs() }

    private val local = LocalStorageClient(storageContext)

    /** The file on this machine behind an account path. */
    private fun ProviderFile.local(): ProviderFile = localAt(path)

    private fun localAt(path: String): ProviderFile = LocalProviderFile.fromFile(File(root, path), null, true)

    /** The account's view of a file of its folder. */
    private fun ProviderFile.remote(): ProviderFile = also {
        it.path = "/" + File(it.path).relativeTo(root).invariantSeparatorsPath
        it.isDeviceFile = false
    }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions) =
        local.listFiles(folder.local(), foldersOnly, providerOptions).map { it.remote().also { f -> f.parent = folder } }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions) =
        local.getItem(parentFolder.local(), findByFileName, cacheItem, providerOptions)?.remote()?.also { it.parent = parentFolder }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions) =
        local.getItem(localAt(idOrPath).path, isFolder, providerOptions)?.remote()

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions) =
        local.createFolder(parentFolder.local(), folderName, providerOptions).remote().also { it.parent = parentFolder }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions) =
        local.rename(provider.local(), name, isFile, providerOptions)

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions) =
        local.deletePath(provider.local(), providerOptions)

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ) = local.copyFile(fromFile.local(), toFolder.local(), newName, transferProgress, createIfNotFound, providerOptions).remote()

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ) = local.moveFile(fromFile.local(), toFile.local(), transferProgress, shouldOverwrite, providerOptions).remote()

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ) = local.sendFile(fromFile, toFolder.local(), null, transferProgress, targetFilename, fullResponse, providerOptions).remote()

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ) = local.getFile(fromFile.local(), toFolder, targetFilename, transferProgress, createIfNotFound, providerOptions)

    override fun getFileChecksumMD5(provider: ProviderFile) = local.getFileChecksumMD5(provider.local())

    override fun getFileChecksumSHA1(provider: ProviderFile) = local.getFileChecksumSHA1(provider.local())

    override fun supportsCopying() = true

    override fun validateFileSize() = true

    override fun getSupportedCheckSum() = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile() = false

    override fun keepConnectionOpen() {}

    override fun shutdownConnection() {}
}
