// Replaces the maker's storage-provider library interface dk.ixmerex.android.providers.CloudClient:
// the members the project calls on a storage account's client.
package dk.ixmerex.android.providers

import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions

interface CloudClient {
    fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile>

    /** The child [findByFileName] of [parentFolder], or null. */
    fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile?

    /** The item at [idOrPath], or null. */
    fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile?

    /** Creates the folder, or returns it if it is there already. */
    fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile

    fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean

    /** Deletes a file, or a folder with its contents. */
    fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean

    /** Copies within this account into [toFolder] as [newName]; [createIfNotFound] creates a missing [toFolder]. */
    fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile

    /** Moves within this account into the folder [toFile], keeping the name. */
    fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile

    /** Uploads the local [fromFile] into [toFolder] as [targetFilename], replacing [existingFile] if given. */
    fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile

    /** Downloads [fromFile] into the local folder [toFolder] as [targetFilename]. */
    fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile

    fun getFileChecksumMD5(provider: ProviderFile): String?

    fun getFileChecksumSHA1(provider: ProviderFile): String?

    fun supportsCopying(): Boolean

    fun validateFileSize(): Boolean

    fun getSupportedCheckSum(): ChecksumAlgorithm

    fun deleteOldFileBeforeWritingNewFile(): Boolean

    fun keepConnectionOpen()

    fun shutdownConnection()
}
