// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.webdav.WebDAVClient:
// a WebDAV account (and the Nextcloud, ownCloud and other presets) through sardine.
package dk.ixmerex.android.providers.client.webdav

import com.github.sardine.DavResource
import com.github.sardine.impl.SardineException
import com.github.sardine.impl.SardineImpl
import com.github.sardine.impl.SardineRedirectStrategy
import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.accountPath
import dk.ixmerex.android.providers.client.childPath
import dk.ixmerex.android.providers.client.copyToFile
import dk.ixmerex.android.providers.client.downloadTarget
import dk.ixmerex.android.providers.client.downloaded
import dk.ixmerex.android.providers.client.localModified
import dk.ixmerex.android.providers.client.parentPath
import dk.ixmerex.android.providers.client.providerCall
import dk.ixmerex.android.providers.client.remoteFile
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.android.providers.http.ProviderHttpConfig
import dk.ixmerex.kotlin.core.ProviderOptions
import org.apache.http.client.config.RequestConfig
import org.apache.http.conn.ssl.NoopHostnameVerifier
import org.apache.http.conn.ssl.SSLConnectionSocketFactory
import org.apache.http.conn.ssl.TrustAllStrategy
import org.apache.http.entity.FileEntity
import org.apache.http.impl.client.HttpClientBuilder
import org.apache.http.message.BasicHeader
import org.apache.http.ssl.SSLContexts
import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.URI
import java.util.UUID

/**
 * Files live at <scheme>://<host>:<port>/<initial folder>/<account path>. Uploads carry their
 * modified time in the X-OC-Mtime header (Nextcloud, ownCloud and rclone keep it; other servers
 * give the upload time). A file larger than the chunk size goes up in chunks through the upload
 * folder when the account has one (Nextcloud's chunked upload).
 */
class WebDAVClient(httpConfig: ProviderHttpConfig, storageContext: ProviderStorageContext, private val properties: WebDAVProperties) : CloudClient {

    private val origin = "${properties.scheme}://${properties.host}:${properties.validPort}"

    private val sardine: SardineImpl by lazy {
        val timeout = properties.connectionTimeout * 1000
        val builder = HttpClientBuilder.create()
            .setRedirectStrategy(SardineRedirectStrategy())
            .setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build())
        if (properties.allowSelfSignedCert || properties.clientCertFile != null) {
            val ssl = SSLContexts.custom()
            if (properties.allowSelfSignedCert) ssl.loadTrustMaterial(TrustAllStrategy.INSTANCE)
            properties.clientCertFile?.let {
                val password = properties.clientCertPassword.orEmpty().toCharArray()
                ssl.loadKeyMaterial(it, password, password)
            }
            val hostnames = if (properties.allowSelfSignedCert) NoopHostnameVerifier.INSTANCE else SSLConnectionSocketFactory.getDefaultHostnameVerifier()
            builder.setSSLSocketFactory(SSLConnectionSocketFactory(ssl.build(), hostnames))
        }
        SardineImpl(builder, properties.username, properties.password).also {
            if (properties.domain.isNotEmpty()) it.setCredentials(properties.username, properties.password, properties.domain, "")
            if (properties.useBasicAuth || properties.useBasicAuthUtf8) {
                it.enablePreemptiveAuthentication(properties.host, properties.validPort, properties.validPort, Charsets.UTF_8)
            }
        }
    }

    /** The URL of a server path (decoded, starting with "/"); a folder's ends with "/". */
    private fun serverUrl(serverPath: String, isDirectory: Boolean): String {
        val url = origin + URI(null, null, serverPath, null).toASCIIString()
        return if (isDirectory && !url.endsWith("/")) "$url/" else url
    }

    private fun serverPath(path: String): String = accountPath(properties.initialFolder).trimEnd('/') + accountPath(path)

    private fun url(path: String, isDirectory: Boolean) = serverUrl(serverPath(path), isDirectory)

    private inline fun <T> dav(details: String?, block: (SardineImpl) -> T): T = providerCall(details) {
        try {
            block(sardine)
        } catch (e: SardineException) {
            throw ProviderException("${e.statusCode} ${e.responsePhrase ?: e.message}", details)
        }
    }

    private fun toProviderFile(path: String, resource: DavResource, parent: ProviderFile?) =
        remoteFile(path, resource.isDirectory, resource.contentLength ?: 0L, resource.modified, parent)

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> = dav(folder.path) {
        val self = serverPath(folder.path).trimEnd('/')
        it.list(url(folder.path, true), 1)
            .filter { resource -> resource.path.trimEnd('/') != self && (!foldersOnly || resource.isDirectory) }
            .map { resource -> toProviderFile(childPath(folder.path, resource.name), resource, folder) }
    }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        getItem(childPath(parentFolder.path, findByFileName), false, providerOptions)?.also { it.parent = parentFolder }

    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? = providerCall(idOrPath) {
        try {
            sardine.list(url(idOrPath, isFolder), 0).firstOrNull()?.let { toProviderFile(idOrPath, it, null) }
        } catch (e: SardineException) {
            if (e.statusCode != 404) throw ProviderException("${e.statusCode} ${e.responsePhrase ?: e.message}", idOrPath)
            null
        }
    }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        getItem(parentFolder, folderName, false, providerOptions)?.takeIf { it.isDirectory }?.let { return it }
        val path = childPath(parentFolder.path, folderName)
        dav(path) { it.createDirectory(url(path, true)) }
        return getItem(path, true, providerOptions)?.also { it.parent = parentFolder } ?: throw ProviderException("Folder not created", path)
    }

    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        dav(provider.path) { it.move(url(provider.path, !isFile), url(childPath(parentPath(provider.path), name), !isFile), false) }
        return true
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        dav(provider.path) { it.delete(url(provider.path, provider.isDirectory)) }
        return true
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        if (createIfNotFound && getItem(toFolder.path, true, providerOptions) == null) {
            createFolder(remoteFile(parentPath(toFolder.path), true, 0L, null), toFolder.name, providerOptions)
        }
        val target = childPath(toFolder.path, newName)
        dav(fromFile.path) { it.copy(url(fromFile.path, fromFile.isDirectory), url(target, fromFile.isDirectory), true) }
        return getItem(target, fromFile.isDirectory, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Copied file not found", target)
    }

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        dav(fromFile.path) { it.move(url(fromFile.path, fromFile.isDirectory), url(target, fromFile.isDirectory), shouldOverwrite) }
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        val file = File(fromFile.path)
        val mtime = BasicHeader("X-OC-Mtime", (localModified(fromFile) / 1000).toString())
        val chunkSize = properties.chunkSizeBytes
        dav(target) { dav ->
            if (properties.uploadFolder != null && chunkSize > 0 && file.length() > chunkSize) {
                // Chunks go to <upload folder>/<transfer id>/<number>; MOVE of ".file" joins them at the target
                val transfer = serverUrl(accountPath(properties.uploadFolder).trimEnd('/') + "/" + UUID.randomUUID(), true)
                dav.createDirectory(transfer)
                var offset = 0L
                while (offset < file.length()) {
                    val length = minOf(chunkSize, file.length() - offset)
                    dav.put(transfer + "%05d".format(offset / chunkSize + 1), uploadEntity(file, offset, length, transferProgress), emptyList())
                    offset += length
                }
                dav.move(transfer + ".file", url(target, false), true, mapOf(mtime.name to mtime.value))
            } else {
                dav.put(url(target, false), uploadEntity(file, 0L, file.length(), transferProgress), listOf(mtime))
            }
        }
        return getItem(target, false, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Uploaded file not found", target)
    }

    /** [length] bytes of [file] from [offset]; repeatable, so a request answered by an auth challenge can be sent again. */
    private fun uploadEntity(file: File, offset: Long, length: Long, progress: TransferProgress) = object : FileEntity(file) {
        override fun getContentLength(): Long = length

        override fun writeTo(output: OutputStream) {
            RandomAccessFile(file, "r").use { raf ->
                raf.seek(offset)
                val input = java.nio.channels.Channels.newInputStream(raf.channel).buffered()
                val buffer = ByteArray(64 * 1024)
                var done = 0L
                while (done < length) {
                    val read = input.read(buffer, 0, minOf(buffer.size.toLong(), length - done).toInt())
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    done += read
                    progress.update(offset + done)
                }
            }
        }
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        dav(fromFile.path) { dav ->
            dav.get(url(fromFile.path, false)).use { input -> copyToFile(input, target, transferProgress) }
        }
        return downloaded(target, fromFile.modified)
    }

    /** Plain WebDAV reports no checksum. */
    override fun getFileChecksumMD5(provider: ProviderFile): String? = provider.md5Checksum

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = provider.sha1Checksum

    override fun supportsCopying(): Boolean = true

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {}

    override fun shutdownConnection() {}
}
