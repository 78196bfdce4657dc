// Part of the replacement for the maker's storage-provider library: what the protocol clients
// (FTP, SFTP, WebDAV, SMB, S3) share; LocalStorageClient copies with copyToFile too. Their
// paths are account paths: "/" is the account's folder on its server, and "/a/b" lies below it.
package dk.ixmerex.android.providers.client

import dk.ixmerex.android.providers.exceptions.ProviderException
import dk.ixmerex.android.providers.file.LocalProviderFile
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.TransferProgress
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Date
import java.util.concurrent.CancellationException

/** "/" followed by the path's segments, whatever slashes it came with. */
internal fun accountPath(path: String): String = "/" + path.replace('\\', '/').trim('/')

internal fun childPath(folder: String, name: String): String = accountPath(folder).trimEnd('/') + "/" + name

internal fun parentPath(path: String): String = accountPath(accountPath(path).substringBeforeLast('/'))

internal fun remoteFile(path: String, isDirectory: Boolean, size: Long, modified: Date?, parent: ProviderFile? = null) =
    ProviderFile().apply {
        this.path = accountPath(path)
        this.name = this.path.substringAfterLast('/')
        this.isDirectory = isDirectory
        this.size = if (isDirectory) 0L else size
        this.modified = modified
        this.parent = parent
    }

/** The modified time a local file to upload carries. */
internal fun localModified(file: ProviderFile): Long = file.modified?.time ?: File(file.path).lastModified()

/** Copies [input] to [output], telling [progress] the bytes done (which also stops on cancellation). */
internal fun copyWithProgress(input: InputStream, output: OutputStream, progress: TransferProgress): Long {
    val buffer = ByteArray(64 * 1024)
    var done = 0L
    while (true) {
        val read = input.read(buffer)
        if (read < 0) break
        output.write(buffer, 0, read)
        done += read
        progress.update(done)
    }
    return done
}

/** Writes [target] from [input]: a copy that fails or is cancelled leaves no partial file behind. */
internal fun copyToFile(input: InputStream, target: File, progress: TransferProgress): Long =
    try {
        target.outputStream().use { copyWithProgress(input, it, progress) }
    } catch (e: Throwable) {
        target.delete()
        throw e
    }

/** The local file a download writes: [name] in the local folder [toFolder]. */
internal fun downloadTarget(toFolder: ProviderFile, name: String, createIfNotFound: Boolean): File {
    val folder = File(toFolder.path)
    if (createIfNotFound && !folder.isDirectory) folder.mkdirs()
    return File(folder, name)
}

/** The downloaded local file, given the modified time of the file it came from. */
internal fun downloaded(file: File, modified: Date?): ProviderFile {
    modified?.let { file.setLastModified(it.time) }
    return LocalProviderFile.fromFile(file, null, true)
}

/**
 * Runs one operation of a client: a failure other than a cancellation comes out as a
 * ProviderException with the server's (or library's) message and [details]; [onError] runs first,
 * except for a ProviderException the client raised itself.
 */
internal inline fun <T> providerCall(details: String?, onError: () -> Unit = {}, block: () -> T): T {
    try {
        return block()
    } catch (e: ProviderException) {
        throw e
    } catch (e: Exception) {
        onError()
        generateSequence<Throwable>(e) { it.cause }.firstOrNull { it is CancellationException }?.let { throw it }
        throw ProviderException(e.message ?: e.javaClass.simpleName, details).apply { initCause(e) }
    }
}
