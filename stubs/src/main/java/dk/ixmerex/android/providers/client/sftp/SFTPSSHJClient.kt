// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.sftp.SFTPSSHJClient:
// an SFTP account through sshj.
package dk.ixmerex.android.providers.client.sftp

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
import dk.ixmerex.android.providers.client.sftp.properties.SFTPProperties
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import net.schmizz.sshj.SSHClient
import net.schmizz.sshj.common.Buffer
import net.schmizz.sshj.sftp.FileAttributes
import net.schmizz.sshj.sftp.FileMode
import net.schmizz.sshj.sftp.OpenMode
import net.schmizz.sshj.sftp.SFTPClient
import net.schmizz.sshj.transport.verification.FingerprintVerifier
import net.schmizz.sshj.transport.verification.HostKeyVerifier
import java.io.File
import java.security.MessageDigest
import java.security.PublicKey
import java.util.Base64
import java.util.Date
import java.util.EnumSet

/**
 * Signs in with the key file (and its password) when the account has one, else with the password.
 * The server's host key must match the fingerprint kept with the account ([SFTPProperties.hostKey]);
 * while none is kept, any key is taken and its fingerprint handed to [onHostKey]. The account's
 * "/" is its initial folder, or the login folder when none is set.
 */
class SFTPSSHJClient(
    storageContext: ProviderStorageContext,
    private val properties: SFTPProperties,
    private val onHostKey: (String) -> Unit,
) : CloudClient {

    private var ssh: SSHClient? = null
    private var sftp: SFTPClient? = null
    private var root = ""

    @Synchronized
    private fun client(): SFTPClient {
        sftp?.takeIf { ssh?.isConnected == true }?.let { return it }
        dropConnection()
        val ssh = SSHClient()
        ssh.addHostKeyVerifier(object : HostKeyVerifier {
            override fun verify(hostname: String, port: Int, key: PublicKey): Boolean {
                if (properties.hostKey.isNotBlank()) {
                    return FingerprintVerifier.getInstance(properties.hostKey).verify(hostname, port, key)
                }
                // OpenSSH's form: SHA256:<base64 of the key's SHA-256, no padding>
                val blob = Buffer.PlainBuffer().putPublicKey(key).compactData
                onHostKey("SHA256:" + Base64.getEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(blob)))
                return true
            }

            override fun findExistingAlgorithms(hostname: String, port: Int): List<String> = emptyList()
        })
        ssh.connectTimeout = properties.connectionTimeout * 1000
        ssh.timeout = properties.connectionTimeout * 1000
        try {
            ssh.connect(properties.host, properties.validPort)
            val keyFile = properties.keyFileUrl?.takeIf { it.isNotBlank() }?.removePrefix("file://")
            if (keyFile != null) {
                val key = properties.keyFilePassword?.takeIf { it.isNotEmpty() }
                    ?.let { ssh.loadKeys(keyFile, it) } ?: ssh.loadKeys(keyFile)
                ssh.authPublickey(properties.username, key)
            } else {
                ssh.authPassword(properties.username, properties.password)
            }
            val sftp = ssh.newSFTPClient()
            root = properties.initialFolder.ifBlank { sftp.canonicalize(".") }.trimEnd('/')
            this.ssh = ssh
            this.sftp = sftp
            return sftp
        } catch (e: Exception) {
            ssh.close()
            throw e
        }
    }

    @Synchronized
    private fun dropConnection() {
        try {
            sftp?.close()
            ssh?.disconnect()
        } catch (e: Exception) {
            // dropped either way
        }
        sftp = null
        ssh = null
    }

    /** Runs [block] on the connection; a failure other than the server refusing drops it. */
    private inline fun <T> sftp(details: String?, block: (SFTPClient) -> T): T =
        providerCall(details, ::dropConnection) { block(client()) }

    private fun serverPath(path: String): String = (root + accountPath(path).removeSuffix("/")).ifEmpty { "/" }

    private fun toProviderFile(path: String, attributes: FileAttributes, parent: ProviderFile?) =
        remoteFile(path, attributes.type == FileMode.Type.DIRECTORY, attributes.size, Date(attributes.mtime * 1000), parent)

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> =
        sftp(folder.path) { client ->
            client.ls(serverPath(folder.path))
                .filter { !foldersOnly || it.isDirectory }
                .map { toProviderFile(childPath(folder.path, it.name), it.attributes, folder) }
        }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        getItem(childPath(parentFolder.path, findByFileName), false, providerOptions)?.also { it.parent = parentFolder }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        sftp(idOrPath) { client -> client.statExistence(serverPath(idOrPath))?.let { toProviderFile(idOrPath, it, null) } }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        getItem(parentFolder, folderName, false, providerOptions)?.takeIf { it.isDirectory }?.let { return it }
        val path = childPath(parentFolder.path, folderName)
        sftp(path) { client -> client.mkdir(serverPath(path)) }
        return getItem(path, true, providerOptions)?.also { it.parent = parentFolder } ?: throw ProviderException("Folder not created", path)
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        sftp(provider.path) { client -> client.rename(serverPath(provider.path), serverPath(childPath(parentPath(provider.path), name))) }
        return true
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        sftp(provider.path) { client -> client.delete(serverPath(provider.path), provider.isDirectory) }
        return true
    }

    private fun SFTPClient.delete(path: String, isDirectory: Boolean) {
        if (isDirectory) {
            ls(path).forEach { delete(it.path, it.isDirectory) }
            rmdir(path)
        } else {
            rm(path)
        }
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile = throw ProviderException("SFTP cannot copy on the server", fromFile.path)

    /** SFTP (version 3) does not rename onto an existing file, so that one is deleted first when asked to. */
    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        if (shouldOverwrite) getItem(target, false, providerOptions)?.let { deletePath(it, providerOptions) }
        sftp(fromFile.path) { client -> client.rename(serverPath(fromFile.path), serverPath(target)) }
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        sftp(target) { client ->
            client.open(serverPath(target), EnumSet.of(OpenMode.WRITE, OpenMode.CREAT, OpenMode.TRUNC)).use { remote ->
                File(fromFile.path).inputStream().use { input ->
                    remote.RemoteFileOutputStream(0L, 16).use { copyWithProgress(input, it, transferProgress) }
                }
            }
            val seconds = localModified(fromFile) / 1000
            client.setattr(serverPath(target), FileAttributes.Builder().withAtimeMtime(seconds, seconds).build())
        }
        return getItem(target, false, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Uploaded file not found", target)
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        sftp(fromFile.path) { client ->
            client.open(serverPath(fromFile.path)).use { remote ->
                remote.ReadAheadRemoteFileInputStream(16).use { input ->
                    copyToFile(input, target, transferProgress)
                }
            }
        }
        return downloaded(target, fromFile.modified)
    }

    /** SFTP has no checksum request. */
    override fun getFileChecksumMD5(provider: ProviderFile): String? = provider.md5Checksum

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = provider.sha1Checksum

    override fun supportsCopying(): Boolean = false

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {
        sftp(null) { }
    }

    override fun shutdownConnection() = dropConnection()
}
