// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.smb.Smb1Client:
// an SMB (version 1) account through jcifs-ng.
package dk.ixmerex.android.providers.client.smb

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.accountPath
import dk.ixmerex.android.providers.client.childPath
import dk.ixmerex.android.providers.client.copyToFile
import dk.ixmerex.android.providers.client.copyWithProgress
import dk.ixmerex.android.providers.client.downloadTarget
import dk.ixmerex.android.providers.client.downloaded
import dk.ixmerex.android.providers.client.localModified
import dk.ixmerex.android.providers.client.parentPath
import dk.ixmerex.android.providers.client.providerCall
import dk.ixmerex.android.providers.client.remoteFile
import dk.ixmerex.android.providers.client.smb.properties.Smb1Properties
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import jcifs.CIFSContext
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbFile
import java.io.File
import java.util.Date
import java.util.Properties

/**
 * The initial folder is "/<share>/<folder>": the account's "/" is that folder of that share on
 * the server.
 */
class Smb1Client(storageContext: ProviderStorageContext, private val properties: Smb1Properties) : CloudClient {

    private var context: CIFSContext? = null

    @Synchronized
    private fun context(): CIFSContext = context ?: BaseContext(
        PropertyConfiguration(Properties().apply {
            setProperty("jcifs.smb.client.minVersion", "SMB1")
            setProperty("jcifs.smb.client.maxVersion", "SMB1")
        })
    ).withCredentials(NtlmPasswordAuthenticator(properties.domain, properties.username, properties.password)).also { context = it }

    /** Built name by name: jcifs takes names as they are, not URL-encoded. */
    private fun smbFile(path: String, isDirectory: Boolean): SmbFile {
        val names = (accountPath(properties.initialFolder) + accountPath(path)).split('/').filter { it.isNotEmpty() }
        return names.foldIndexed(SmbFile("smb://${properties.host}:${properties.validPort}/", context())) { i, parent, name ->
            SmbFile(parent, name + if (i < names.lastIndex || isDirectory) "/" else "")
        }
    }

    private fun toProviderFile(path: String, file: SmbFile, parent: ProviderFile?): ProviderFile {
        val isDirectory = file.isDirectory
        return remoteFile(path, isDirectory, if (isDirectory) 0L else file.length(), Date(file.lastModified()), parent)
    }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> = providerCall(folder.path) {
        smbFile(folder.path, true).use { dir ->
            dir.listFiles().filter { !foldersOnly || it.isDirectory }.map { file ->
                file.use { toProviderFile(childPath(folder.path, it.name.trimEnd('/')), it, folder) }
            }
        }
    }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        getItem(childPath(parentFolder.path, findByFileName), false, providerOptions)?.also { it.parent = parentFolder }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? = providerCall(idOrPath) {
        smbFile(idOrPath, accountPath(idOrPath) == "/").use { file -> if (file.exists()) toProviderFile(idOrPath, file, null) else null }
    }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        getItem(parentFolder, folderName, false, providerOptions)?.takeIf { it.isDirectory }?.let { return it }
        val path = childPath(parentFolder.path, folderName)
        providerCall(path) { smbFile(path, true).use { it.mkdir() } }
        return remoteFile(path, true, 0L, Date(), parentFolder)
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        providerCall(provider.path) {
            smbFile(provider.path, !isFile).use { from ->
                smbFile(childPath(parentPath(provider.path), name), !isFile).use { from.renameTo(it) }
            }
        }
        return true
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        providerCall(provider.path) { smbFile(provider.path, provider.isDirectory).use { it.delete() } }
        return true
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, newName)
        providerCall(target) {
            if (createIfNotFound) smbFile(toFolder.path, true).use { if (!it.exists()) it.mkdirs() }
            smbFile(fromFile.path, fromFile.isDirectory).use { from -> smbFile(target, fromFile.isDirectory).use { from.copyTo(it) } }
        }
        return getItem(target, fromFile.isDirectory, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Copied file not found", target)
    }

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        providerCall(fromFile.path) {
            smbFile(fromFile.path, fromFile.isDirectory).use { from ->
                // SMB1 does not rename onto an existing file, so that one is deleted first when asked to
                smbFile(target, fromFile.isDirectory).use {
                    if (shouldOverwrite && it.exists()) it.delete()
                    from.renameTo(it)
                }
            }
        }
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        providerCall(target) {
            smbFile(target, false).use { file ->
                File(fromFile.path).inputStream().use { input -> file.openOutputStream().use { copyWithProgress(input, it, transferProgress) } }
                file.setLastModified(localModified(fromFile))
            }
        }
        return getItem(target, false, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Uploaded file not found", target)
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        providerCall(fromFile.path) {
            smbFile(fromFile.path, false).use { file ->
                file.openInputStream().use { input -> copyToFile(input, target, transferProgress) }
            }
        }
        return downloaded(target, fromFile.modified)
    }

    /** SMB reports no checksum. */
    override fun getFileChecksumMD5(provider: ProviderFile): String? = provider.md5Checksum

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = provider.sha1Checksum

    override fun supportsCopying(): Boolean = true

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {}

    @Synchronized
    override fun shutdownConnection() {
        try {
            context?.close()
        } catch (e: Exception) {
            // dropped either way
        }
        context = null
    }
}
