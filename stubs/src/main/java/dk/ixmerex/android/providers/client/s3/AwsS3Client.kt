// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.s3.AwsS3Client:
// an Amazon S3 or S3-compatible account through the MinIO Java client. MinIOClient runs on it too.
package dk.ixmerex.android.providers.client.s3

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.accountPath
import dk.ixmerex.android.providers.client.childPath
import dk.ixmerex.android.providers.client.copyToFile
import dk.ixmerex.android.providers.client.downloadTarget
import dk.ixmerex.android.providers.client.downloaded
import dk.ixmerex.android.providers.client.parentPath
import dk.ixmerex.android.providers.client.providerCall
import dk.ixmerex.android.providers.client.remoteFile
import dk.ixmerex.android.providers.client.s3.properties.AmazonS3Properties
import dk.ixmerex.android.providers.enums.AmazonS3Endpoint
import dk.ixmerex.android.providers.enums.ChecksumAlgorithm
import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.ProviderStorageContext
import dk.ixmerex.android.providers.file.TransferProgress
import dk.ixmerex.kotlin.core.ProviderOptions
import io.minio.BucketExistsArgs
import io.minio.CopyObjectArgs
import io.minio.CopySource
import io.minio.GetObjectArgs
import io.minio.ListObjectsArgs
import io.minio.MinioClient
import io.minio.PutObjectArgs
import io.minio.RemoveObjectArgs
import io.minio.ServerSideEncryptionS3
import io.minio.StatObjectArgs
import io.minio.errors.ErrorResponseException
import io.minio.messages.Item
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FilterInputStream
import java.io.InputStream
import java.util.Date

/**
 * With a bucket set, the account's "/" is that bucket; without, the buckets are the folders of "/".
 * Folders are "<key>/" marker objects (none are written when folder creation is off); a folder
 * also shows through the keys below it. S3 keeps no modified time of its own: a file's time is
 * its upload time, and its MD5 checksum its ETag where that is one (a single-part upload).
 */
open class AwsS3Client protected constructor(
    private val s3: MinioClient,
    private val bucket: String?,
    private val createFolderObjects: Boolean,
    private val uploadHeaders: Map<String, String>,
    private val serverSideEncryption: Boolean,
) : CloudClient {

    constructor(storageContext: ProviderStorageContext, properties: AmazonS3Properties) : this(
        MinioClient.builder()
            .endpoint(
                properties.customEndpoint?.takeIf { it.isNotBlank() }?.let { if ("://" in it) it else "https://$it" }
                    ?: "https://s3.${regionName(properties.region)}.amazonaws.com"
            )
            .region(regionName(properties.region))
            .credentials(properties.accessKey.orEmpty(), properties.secretKey.orEmpty())
            .build()
            .also { if (properties.pathStyleAccess) it.disableVirtualStyleEndpoint() },
        properties.bucket,
        !properties.disableFolderCreation,
        if (properties.useReducedRedundancy) mapOf("x-amz-storage-class" to "REDUCED_REDUNDANCY") else emptyMap(),
        properties.useServerSideEncryption,
    )

    /** Bucket and key of an account path; the key of a folder ends with "/", the bucket's top is "". */
    private fun locate(path: String, isDirectory: Boolean): Pair<String, String> {
        val full = if (bucket != null) "/$bucket" + accountPath(path) else accountPath(path)
        val bucketName = full.removePrefix("/").substringBefore('/')
        val key = full.removePrefix("/").substringAfter('/', "")
        return bucketName to (if (isDirectory && key.isNotEmpty()) "$key/" else key)
    }

    private inline fun <T> s3(details: String?, block: (MinioClient) -> T): T = providerCall(details) {
        try {
            block(s3)
        } catch (e: ErrorResponseException) {
            throw ProviderException(e.errorResponse().message() ?: e.errorResponse().code(), details)
        }
    }

    private fun notFound(e: ErrorResponseException) = e.response().code == 404

    private fun toProviderFile(path: String, item: Item, parent: ProviderFile?) =
        remoteFile(path, item.isDir, item.size(), if (item.isDir) null else Date.from(item.lastModified().toInstant()), parent).also {
            it.md5Checksum = md5Of(item.etag())
        }

    private fun md5Of(etag: String?): String? = etag?.trim('"')?.lowercase()?.takeIf { it.matches(Regex("[0-9a-f]{32}")) }

    private fun list(path: String, recursive: Boolean): Sequence<Item> {
        val (bucketName, prefix) = locate(path, true)
        if (bucketName.isEmpty()) return emptySequence()
        return s3.listObjects(ListObjectsArgs.builder().bucket(bucketName).prefix(prefix).recursive(recursive).build())
            .asSequence().map { it.get() }.filter { it.objectName() != prefix }
    }

    override fun listFiles(folder: ProviderFile, foldersOnly: Boolean, providerOptions: ProviderOptions): List<ProviderFile> = s3(folder.path) { client ->
        if (bucket == null && accountPath(folder.path) == "/") {
            client.listBuckets().map { remoteFile("/" + it.name(), true, 0L, Date.from(it.creationDate().toInstant()), folder) }
        } else {
            list(folder.path, false)
                .filter { !foldersOnly || it.isDir }
                .map { toProviderFile(childPath(folder.path, it.objectName().trimEnd('/').substringAfterLast('/')), it, folder) }
                .toList()
        }
    }

    override fun getItem(parentFolder: ProviderFile, findByFileName: String, cacheItem: Boolean, providerOptions: ProviderOptions): ProviderFile? =
        getItem(childPath(parentFolder.path, findByFileName), false, providerOptions)?.also { it.parent = parentFolder }

    /** A file of that key, else a folder: a bucket, a marker object, or keys below it. */
    override fun getItem(idOrPath: String, isFolder: Boolean, providerOptions: ProviderOptions): ProviderFile? = s3(idOrPath) { client ->
        val (bucketName, key) = locate(idOrPath, false)
        when {
            bucketName.isEmpty() -> remoteFile("/", true, 0L, null)
            key.isEmpty() -> if (client.bucketExists(BucketExistsArgs.builder().bucket(bucketName).build())) remoteFile(idOrPath, true, 0L, null) else null
            else -> try {
                val stat = client.statObject(StatObjectArgs.builder().bucket(bucketName).`object`(key).build())
                remoteFile(idOrPath, false, stat.size(), Date.from(stat.lastModified().toInstant())).also { it.md5Checksum = md5Of(stat.etag()) }
            } catch (e: ErrorResponseException) {
                if (!notFound(e)) throw e
                val prefix = "$key/"
                val folderExists = objectExists(bucketName, prefix) ||
                    client.listObjects(ListObjectsArgs.builder().bucket(bucketName).prefix(prefix).maxKeys(1).build()).any { it.get() != null }
                if (folderExists) remoteFile(idOrPath, true, 0L, null) else null
            }
        }
    }

    override fun createFolder(parentFolder: ProviderFile, folderName: String, providerOptions: ProviderOptions): ProviderFile {
        val path = childPath(parentFolder.path, folderName)
        val (bucketName, key) = locate(path, true)
        if (createFolderObjects && key.isNotEmpty()) {
            s3(path) { it.putObject(PutObjectArgs.builder().bucket(bucketName).`object`(key).stream(ByteArrayInputStream(ByteArray(0)), 0L, -1L).build()) }
        }
        return remoteFile(path, true, 0L, null, parentFolder)
    }

    /** S3 has no rename: the object (or every object of a folder) is copied to the new key and removed. */
    override fun rename(provider: ProviderFile, name: String, isFile: Boolean, providerOptions: ProviderOptions): Boolean {
        move(provider.path, childPath(parentPath(provider.path), name), !isFile)
        return true
    }

    private fun move(from: String, to: String, isDirectory: Boolean) = s3(from) { client ->
        val (fromBucket, fromKey) = locate(from, isDirectory)
        val (toBucket, toKey) = locate(to, isDirectory)
        val keys = if (isDirectory) list(from, true).map { it.objectName() }.toList() + fromKey else listOf(fromKey)
        keys.forEach { key ->
            val marker = key == fromKey && isDirectory
            if (marker && !objectExists(fromBucket, key)) return@forEach
            copy(fromBucket, key, toBucket, toKey + key.removePrefix(fromKey))
            client.removeObject(RemoveObjectArgs.builder().bucket(fromBucket).`object`(key).build())
        }
    }

    private fun objectExists(bucketName: String, key: String) = try {
        s3.statObject(StatObjectArgs.builder().bucket(bucketName).`object`(key).build())
        true
    } catch (e: ErrorResponseException) {
        if (!notFound(e)) throw e
        false
    }

    private fun copy(fromBucket: String, fromKey: String, toBucket: String, toKey: String) {
        val args = CopyObjectArgs.builder().bucket(toBucket).`object`(toKey)
            .source(CopySource.builder().bucket(fromBucket).`object`(fromKey).build())
        if (serverSideEncryption) args.sse(ServerSideEncryptionS3())
        s3.copyObject(args.build())
    }

    override fun deletePath(provider: ProviderFile, providerOptions: ProviderOptions): Boolean {
        s3(provider.path) { client ->
            val (bucketName, key) = locate(provider.path, provider.isDirectory)
            val keys = if (provider.isDirectory) list(provider.path, true).map { it.objectName() }.toList() + key else listOf(key)
            keys.forEach { client.removeObject(RemoveObjectArgs.builder().bucket(bucketName).`object`(it).build()) }
        }
        return true
    }

    override fun copyFile(
        fromFile: ProviderFile, toFolder: ProviderFile, newName: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, newName)
        s3(target) {
            val (fromBucket, fromKey) = locate(fromFile.path, false)
            val (toBucket, toKey) = locate(target, false)
            copy(fromBucket, fromKey, toBucket, toKey)
        }
        return getItem(target, false, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Copied file not found", target)
    }

    override fun moveFile(
        fromFile: ProviderFile, toFile: ProviderFile, transferProgress: TransferProgress, shouldOverwrite: Boolean,
        providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFile.path, fromFile.name)
        move(fromFile.path, target, fromFile.isDirectory)
        return remoteFile(target, fromFile.isDirectory, fromFile.size, fromFile.modified, toFile)
    }

    override fun sendFile(
        fromFile: ProviderFile, toFolder: ProviderFile, existingFile: ProviderFile?, transferProgress: TransferProgress,
        targetFilename: String, fullResponse: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = childPath(toFolder.path, targetFilename)
        val file = File(fromFile.path)
        s3(target) { client ->
            val (bucketName, key) = locate(target, false)
            file.inputStream().use { input ->
                val args = PutObjectArgs.builder().bucket(bucketName).`object`(key)
                    .stream(ProgressInputStream(input, transferProgress), file.length(), -1L)
                    .headers(uploadHeaders)
                if (serverSideEncryption) args.sse(ServerSideEncryptionS3())
                client.putObject(args.build())
            }
        }
        return getItem(target, false, providerOptions)?.also { it.parent = toFolder } ?: throw ProviderException("Uploaded file not found", target)
    }

    /** Tells [progress] the bytes read. */
    private class ProgressInputStream(input: InputStream, private val progress: TransferProgress) : FilterInputStream(input) {
        private var done = 0L

        override fun read(): Int = super.read().also { if (it >= 0) progress.update(++done) }

        override fun read(b: ByteArray, off: Int, len: Int): Int = super.read(b, off, len).also {
            if (it > 0) {
                done += it
                progress.update(done)
            }
        }
    }

    override fun getFile(
        fromFile: ProviderFile, toFolder: ProviderFile, targetFilename: String, transferProgress: TransferProgress,
        createIfNotFound: Boolean, providerOptions: ProviderOptions,
    ): ProviderFile {
        val target = downloadTarget(toFolder, targetFilename, createIfNotFound)
        s3(fromFile.path) { client ->
            val (bucketName, key) = locate(fromFile.path, false)
            client.getObject(GetObjectArgs.builder().bucket(bucketName).`object`(key).build()).use { input ->
                copyToFile(input, target, transferProgress)
            }
        }
        return downloaded(target, fromFile.modified)
    }

    override fun getFileChecksumMD5(provider: ProviderFile): String? =
        provider.md5Checksum ?: if (provider.isDirectory) null else getItem(provider.path, false, ProviderOptions.create())?.md5Checksum

    override fun getFileChecksumSHA1(provider: ProviderFile): String? = provider.sha1Checksum

    override fun supportsCopying(): Boolean = true

    override fun validateFileSize(): Boolean = true

    override fun getSupportedCheckSum(): ChecksumAlgorithm = ChecksumAlgorithm.MD5

    override fun deleteOldFileBeforeWritingNewFile(): Boolean = false

    override fun keepConnectionOpen() {}

    override fun shutdownConnection() {}

    private companion object {
        fun regionName(region: AmazonS3Endpoint): String = when (region) {
            AmazonS3Endpoint.EU -> "eu-west-1"
        }
    }
}
