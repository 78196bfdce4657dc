// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.ftp.FtpCommonsNetClient:
// an FTP or FTPS account through Apache Commons Net. The other two FTP engines run on it too.
package dk.ixmerex.android.providers.client.ftp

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
import dk.ixmerex.android.providers.client.ftp.properties.FTPProperties
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPFile
import org.apache.commons.net.ftp.FTPReply
import org.apache.commons.net.ftp.FTPSClient
import org.apache.commons.net.util.TrustManagerUtils
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.TimeZone

/**
 * Protocol "ftps" is implicit TLS, "ftpes" explicit TLS (AUTH TLS), anything else plain FTP. The
 * account's "/" is its initial folder, or the login folder when none is set. One connection is
 * made on first use and kept until [shutdownConnection]; a failed operation drops it, so a retry
 * connects anew.
 */
open class FtpCommonsNetClient(storageContext: ProviderStorageContext, private val properties: FTPProperties) : CloudClient {

    private var ftp: FTPClient? = null
    private var root = ""
    private var useMlsd = false

    @Synchronized
    private fun client(): FTPClient {
        ftp?.takeIf { it.isConnected }?.let { return it }
        val client = when (properties.protocol.lowercase()) {
            "ftps" -> FTPSClient(true)
            "ftpes" -> FTPSClient(false)
            else -> FTPClient()
        }
        if (client is FTPSClient) {
            client.setTrustManager(if (properties.allowSelfSigned) TrustManagerUtils.getAcceptAllTrustManager() else TrustManagerUtils.getDefaultTrustManager(null))
            client.setEndpointCheckingEnabled(!properties.allowSelfSigned && !properties.disableSslCommonNameCheck)
        }
        val timeout = Duration.ofSeconds(properties.connectionTimeout.toLong())
        client.setConnectTimeout(timeout.toMillis().toInt())
        client.setDefaultTimeout(timeout.toMillis().toInt())
        client.setDataTimeout(timeout)
        if (properties.charset != null) client.controlEncoding = "UTF-8" else client.setAutodetectUTF8(true)
        try {
            client.connect(properties.host, properties.validPort)
            if (!FTPReply.isPositiveCompletion(client.replyCode)) fail(client, properties.host)
            if (!client.login(properties.username, properties.password)) fail(client, properties.username)
            if (client is FTPSClient) {
                client.execPBSZ(0)
                client.execPROT("P")
            }
            client.setFileType(FTP.BINARY_FILE_TYPE)
            if (properties.activeMode) client.enterLocalActiveMode() else client.enterLocalPassiveMode()
            client.setListHiddenFiles(true)
            useMlsd = properties.forceMlsd || client.hasFeature("MLST")
            root = properties.initialFolder.ifBlank { client.printWorkingDirectory() ?: "" }.trimEnd('/')
        } catch (e: Exception) {
            if (client.isConnected) client.disconnect()
            throw e
        }
        ftp = client
        return client
    }

    private fun fail(client: FTPClient, details: String?): Nothing =
        throw ProviderException(client.replyString?.trim().orEmpty().ifEmpty { "FTP error" }, details)

    /** Runs [block] on the connection; any failure but a refused command drops the connection. */
    private inline fun <T> ftp(details: String?, block: (FTPClient) -> T): T =
        providerCall(details, ::dropConnection) { block(client()) }

    @Synchronized
    private fun dropConnection() {
        try {
            ftp?.disconnect()
        } catch (e: Exception) {
            // dropped either way
        }
        ftp = null
    }

    private fun serverPath(path: String): String = (root + accountPath(path).removeSuffix("/")).ifEmpty { "/" }

    private fun FTPClient.entries(path: String): List<FTPFile> {
        val files = if (useMlsd) mlistDir(serverPath(path)) else listFiles(serverPath(path))
        if (!FTPReply.isPositiveCompletion(replyCode)) fail(this, path)
        return files.filter { it != null && it.name != "." && it.name != ".." }
    }

    /** A LIST time is often to the minute only, so a file's time comes from MDTM where MLSD is missing. */
    private fun FTPClient.toProviderFile(folder: String, file: FTPFile, parent: ProviderFile?): ProviderFile {
        val path = childPath(folder, file.name)
        val modified = if (!useMlsd && !file.isDirectory) mdtmCalendar(serverPath(path))?.time else null
        return remoteFile(path, file.isDirectory, file.size, modified ?: file.timestamp?.time, parent)
    }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> =
        ftp(folder.path) { client ->
            client.entries(folder.path).filter { !foldersOnly || it.isDirectory }.map { client.toProviderFile(folder.path, it, folder) }
        }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        ftp(parentFolder.path) { client ->
            client.entries(parentFolder.path).firstOrNull { it.name == findByFileName }?.let { client.toProviderFile(parentFolder.path, it, parentFolder) }
        }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? {
        val path = accountPath(idOrPath)
        if (path == "/") return remoteFile(path, true, 0L, null)
        keepConnectionOpen() // a failed connection or login is no missing file
        return try {
            getItem(remoteFile(parentPath(path), true, 0L, null), path.substringAfterLast('/'), false, providerOptions)
        } catch (e: ProviderException) {
            null
        }
    }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        getItem(parentFolder, folderName, false, providerOptions)?.takeIf { it.isDirectory }?.let { return it }
        val path = childPath(parentFolder.path, folderName)
        ftp(path) { client -> if (!client.makeDirectory(serverPath(path))) fail(client, path) }
        return remoteFile(path, true, 0L, Date(), parentFolder)
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean =
        ftp(provider.path) { client -> client.rename(serverPath(provider.path), serverPath(childPath(parentPath(provider.path), name))) }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        ftp(provider.path) { client -> client.delete(provider.path, provider.isDirectory) }
        return true
    }

    private fun FTPClient.delete(path: String, isDirectory: Boolean) {
        if (isDirectory) {
            entries(path).forEach { delete(childPath(path, it.name), it.isDirectory) }
            if (!removeDirectory(serverPath(path))) fail(this, path)
        } else if (!deleteFile(serverPath(path))) {
            fail(this, path)
        }
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile = throw ProviderException("FTP cannot copy on the server", fromFile.path)

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        if (shouldOverwrite) getItem(toFile, fromFile.name, false, providerOptions)?.let { deletePath(it, providerOptions) }
        ftp(fromFile.path) { client -> if (!client.rename(serverPath(fromFile.path), serverPath(target))) fail(client, fromFile.path) }
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        ftp(target) { client ->
            File(fromFile.path).inputStream().use { input ->
                val output = client.storeFileStream(serverPath(target)) ?: fail(client, target)
                output.use { copyWithProgress(input, it, transferProgress) }
            }
            if (!client.completePendingCommand()) fail(client, target)
            // MFMT, else the MDTM form that sets the time (vsftpd)
            val time = SimpleDateFormat("yyyyMMddHHmmss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(localModified(fromFile)))
            if (!client.setModificationTime(serverPath(target), time)) client.sendCommand("MDTM", "$time ${serverPath(target)}")
        }
        return getItem(toFolder, targetFilename, false, providerOptions) ?: throw ProviderException("Uploaded file not found", target)
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        ftp(fromFile.path) { client ->
            val input = client.retrieveFileStream(serverPath(fromFile.path)) ?: fail(client, fromFile.path)
            input.use { copyToFile(it, target, transferProgress) }
            if (!client.completePendingCommand()) fail(client, fromFile.path)
        }
        return downloaded(target, fromFile.modified)
    }

    /** FTP has no standard checksum command. */
    override fun getFileChecksumMD5(provider: ProviderFile): String? = provider.md5Checksum

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = provider.sha1Checksum

    override fun supportsCopying(): Boolean = false

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {
        ftp(null) { }
    }

    @Synchronized
    override fun shutdownConnection() {
        try {
            ftp?.takeIf { it.isConnected }?.logout()
        } catch (e: Exception) {
            // dropped below either way
        }
        dropConnection()
    }
}
