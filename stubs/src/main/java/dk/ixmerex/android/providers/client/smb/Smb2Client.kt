// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.smb.Smb2Client:
// an SMB2 or SMB3 account through smbj.
package dk.ixmerex.android.providers.client.smb

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.msdtyp.FileTime
import com.hierynomus.msfscc.FileAttributes
import com.hierynomus.msfscc.fileinformation.FileBasicInformation
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2Dialect
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.SmbConfig
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.share.DiskShare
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
import dk.ixmerex.android.providers.client.smb.properties.Smb2Properties
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import java.io.File
import java.util.EnumSet
import java.util.concurrent.TimeUnit

/**
 * The initial folder is "<share>/<folder>": the account's "/" is that folder of that share on the
 * server. SMB3 accounts speak only the SMB 3 dialects (encrypting when asked to), the others SMB 2.
 * One session is made on first use and kept until [shutdownConnection].
 */
class Smb2Client(storageContext: ProviderStorageContext, private val properties: Smb2Properties) : CloudClient {

    private val shareName = accountPath(properties.initialFolder).split('/').getOrElse(1) { "" }
    private val base = accountPath(properties.initialFolder).substringAfter(shareName).trim('/')

    private var smb: SMBClient? = null
    private var connection: Connection? = null
    private var share: DiskShare? = null

    @Synchronized
    private fun share(): DiskShare {
        share?.takeIf { connection?.isConnected == true }?.let { return it }
        dropConnection()
        val dialects = if (properties.isSmb3) {
            listOf(SMB2Dialect.SMB_3_1_1, SMB2Dialect.SMB_3_0_2, SMB2Dialect.SMB_3_0)
        } else {
            listOf(SMB2Dialect.SMB_2_1, SMB2Dialect.SMB_2_0_2)
        }
        val client = SMBClient(
            SmbConfig.builder()
                .withDialects(dialects)
                .withEncryptData(properties.encrypt)
                .withDfsEnabled(properties.enableDFS)
                .withTimeout(properties.connectionTimeout.toLong(), TimeUnit.SECONDS)
                .build()
        )
        try {
            val connection = client.connect(properties.host, properties.validPort)
            this.connection = connection
            val session = connection.authenticate(AuthenticationContext(properties.username, properties.password.toCharArray(), properties.domain))
            val share = session.connectShare(shareName) as? DiskShare ?: throw ProviderException("Not a disk share", shareName)
            this.smb = client
            this.share = share
            return share
        } catch (e: Exception) {
            client.close()
            connection = null
            throw e
        }
    }

    @Synchronized
    private fun dropConnection() {
        try {
            share?.close()
            connection?.close()
            smb?.close()
        } catch (e: Exception) {
            // dropped either way
        }
        share = null
        connection = null
        smb = null
    }

    private inline fun <T> smb(details: String?, block: (DiskShare) -> T): T = providerCall(details, ::dropConnection) { block(share()) }

    /** The path within the share, with "\" separators. */
    private fun smbPath(path: String): String = (base + accountPath(path)).trim('/').replace('/', '\\')

    private fun DiskShare.item(path: String, parent: ProviderFile?): ProviderFile? {
        if (!fileExists(smbPath(path)) && !folderExists(smbPath(path))) return null
        val info = getFileInformation(smbPath(path))
        return remoteFile(
            path, info.standardInformation.isDirectory, info.standardInformation.endOfFile,
            info.basicInformation.lastWriteTime.toDate(), parent
        )
    }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> = smb(folder.path) { share ->
        share.list(smbPath(folder.path))
            .filter { it.fileName != "." && it.fileName != ".." }
            .map { it to (it.fileAttributes and FileAttributes.FILE_ATTRIBUTE_DIRECTORY.value != 0L) }
            .filter { (_, isDirectory) -> !foldersOnly || isDirectory }
            .map { (info, isDirectory) ->
                remoteFile(childPath(folder.path, info.fileName), isDirectory, info.endOfFile, info.lastWriteTime.toDate(), folder)
            }
    }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        smb(parentFolder.path) { it.item(childPath(parentFolder.path, findByFileName), parentFolder) }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        smb(idOrPath) { it.item(idOrPath, null) }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        getItem(parentFolder, folderName, false, providerOptions)?.takeIf { it.isDirectory }?.let { return it }
        val path = childPath(parentFolder.path, folderName)
        return smb(path) { share ->
            share.mkdir(smbPath(path))
            share.item(path, parentFolder)
        } ?: throw ProviderException("Folder not created", path)
    }

    private fun DiskShare.rename(from: String, to: String, replace: Boolean) {
        open(
            smbPath(from), EnumSet.of(AccessMask.DELETE, AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
            SMB2CreateDisposition.FILE_OPEN, null
        ).use { it.rename(smbPath(to), replace) }
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        smb(provider.path) { it.rename(provider.path, childPath(parentPath(provider.path), name), false) }
        return true
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        smb(provider.path) { share ->
            if (provider.isDirectory) share.rmdir(smbPath(provider.path), true) else share.rm(smbPath(provider.path))
        }
        return true
    }

    /** A file is copied by the server itself. */
    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, newName)
        return smb(target) { share ->
            if (createIfNotFound && !share.folderExists(smbPath(toFolder.path))) share.mkdir(smbPath(toFolder.path))
            share.openFile(smbPath(fromFile.path), EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null).use { from ->
                share.openFile(smbPath(target), EnumSet.of(AccessMask.GENERIC_ALL), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, null).use { to ->
                    from.remoteCopyTo(to)
                    to.setFileInformation(modifiedInfo(from.fileInformation.basicInformation.lastWriteTime))
                }
            }
            share.item(target, toFolder)
        } ?: throw ProviderException("Copied file not found", target)
    }

    private fun modifiedInfo(lastWriteTime: FileTime) =
        FileBasicInformation(FileBasicInformation.DONT_SET, FileBasicInformation.DONT_SET, lastWriteTime, FileBasicInformation.DONT_SET, 0L)

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        smb(fromFile.path) { it.rename(fromFile.path, target, shouldOverwrite) }
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        return smb(target) { share ->
            share.openFile(smbPath(target), EnumSet.of(AccessMask.GENERIC_WRITE, AccessMask.FILE_WRITE_ATTRIBUTES), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OVERWRITE_IF, null).use { file ->
                File(fromFile.path).inputStream().use { input -> file.outputStream.use { copyWithProgress(input, it, transferProgress) } }
                file.setFileInformation(modifiedInfo(FileTime.ofEpochMillis(localModified(fromFile))))
            }
            share.item(target, toFolder)
        } ?: throw ProviderException("Uploaded file not found", target)
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        smb(fromFile.path) { share ->
            share.openFile(smbPath(fromFile.path), EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null).use { file ->
                file.inputStream.use { input -> copyToFile(input, target, transferProgress) }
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

    override fun keepConnectionOpen() {
        smb(null) { }
    }

    override fun shutdownConnection() = dropConnection()
}
