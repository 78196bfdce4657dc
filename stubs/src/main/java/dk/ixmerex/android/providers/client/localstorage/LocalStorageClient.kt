// Replaces the maker's storage-provider library class
// dk.ixmerex.android.providers.client.localstorage.LocalStorageClient: this machine's file system.
package dk.ixmerex.android.providers.client.localstorage

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.copyToFile
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.LocalProviderFile
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.android.providers.util.ByteArrayConverter
import dk.ixmerex.kotlin.core.ProviderOptions
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.MessageDigest

class LocalStorageClient(storageContext: ProviderStorageContext) : CloudClient {

    private fun ProviderFile.file() = File(path)

    private fun File.toProviderFile(parent: ProviderFile? = null) =
        LocalProviderFile.fromFile(this, null, true).also { it.parent = parent }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> {
        val files = folder.file().listFiles() ?: throw ProviderException("Folder not found", folder.path)
        return files.filter { !foldersOnly || it.isDirectory }.map { it.toProviderFile(folder) }
    }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        File(parentFolder.file(), findByFileName).takeIf { it.exists() }?.toProviderFile(parentFolder)

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        File(idOrPath).takeIf { it.exists() }?.toProviderFile()

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        val folder = File(parentFolder.file(), folderName)
        if (!folder.isDirectory && !folder.mkdirs()) throw ProviderException("Could not create folder", folder.path)
        return folder.toProviderFile(parentFolder)
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        val file = provider.file()
        return file.renameTo(File(file.parentFile, name))
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        if (!provider.file().deleteRecursively()) throw ProviderException("Could not delete", provider.path)
        return true
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val folder = toFolder.file()
        if (createIfNotFound && !folder.isDirectory) folder.mkdirs()
        val target = File(folder, newName)
        fromFile.file().inputStream().use { input ->
            copyToFile(input, target, transferProgress)
        }
        // The copy keeps the modified time the source file carries.
        target.setLastModified(fromFile.modified?.time ?: fromFile.file().lastModified())
        return target.toProviderFile(toFolder)
    }

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = File(toFile.file(), fromFile.name)
        val options = if (shouldOverwrite) arrayOf(StandardCopyOption.REPLACE_EXISTING) else emptyArray()
        Files.move(fromFile.file().toPath(), target.toPath(), *options)
        return target.toProviderFile(toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile = copyFile(fromFile, toFolder, targetFilename, transferProgress, true, providerOptions)

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile = copyFile(fromFile, toFolder, targetFilename, transferProgress, createIfNotFound, providerOptions)

    override fun getFileChecksumMD5(provider: ProviderFile): String? = checksum(provider, "MD5")

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = checksum(provider, "SHA-1")

    private fun checksum(provider: ProviderFile, algorithm: String): String {
        val digest = MessageDigest.getInstance(algorithm)
        provider.file().inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return ByteArrayConverter.convert(digest.digest())
    }

    override fun supportsCopying(): Boolean = true

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {}

    override fun shutdownConnection() {}
}
