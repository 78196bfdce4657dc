// Placeholder behind the protocol clients of the maker's storage-provider library (FTP, SFTP,
// WebDAV, SMB, S3, MinIO) until they talk to their servers: every file operation fails with
// ProviderException("not implemented").
package dk.ixmerex.android.providers.client

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions

object NotImplementedClient : CloudClient {
    private fun fail(): Nothing = throw ProviderException("not implemented")

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions) = fail()
    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions) = fail()
    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions) = fail()
    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions) = fail()
    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions) = fail()
    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions) = fail()
    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ) = fail()
    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ) = fail()
    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ) = fail()
    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ) = fail()
    override fun getFileChecksumMD5(provider: ProviderFile) = fail()
    override fun getFileChecksumSHA1(provider: ProviderFile) = fail()
    override fun supportsCopying() = false
    override fun validateFileSize() = true
    override fun getSupportedCheckSum() = ChecksumAlgorithm.MD5
    override fun deleteOldFileBeforeWritingNewFile() = false
    override fun keepConnectionOpen() {}
    override fun shutdownConnection() {}
}
