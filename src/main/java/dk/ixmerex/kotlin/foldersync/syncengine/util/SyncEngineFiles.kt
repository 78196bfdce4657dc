package dk.ixmerex.kotlin.foldersync.syncengine.util

import dk.ixmerex.android.providers.CloudClient
import dk.ixmerex.android.providers.client.localstorage.LocalStorageClient
import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.exceptions.FolderNotFoundException
import dk.ixmerex.kotlin.core.ProviderOptions
import java.io.File
import java.util.concurrent.CancellationException

/**
 * The folder of one side of a pair. A missing local folder is made when the pair says so
 * (syncCreateDeviceFolderIfMissing); otherwise a missing folder fails with FolderNotFoundException.
 */
fun getRootFolder(
    client: CloudClient,
    folderId: String,
    displayPath: String,
    createIfMissing: Boolean,
    providerOptions: ProviderOptions
): ProviderFile {
    val folder = client.getItem(folderId, true, providerOptions)
    if (folder != null) {
        return folder
    }
    if (createIfMissing && client is LocalStorageClient && File(folderId).mkdirs()) {
        client.getItem(folderId, true, providerOptions)?.let { return it }
    }
    throw FolderNotFoundException(displayPath.ifEmpty { folderId })
}

/**
 * Stands in for an item that one side lacks: its name and kind, and the path it would have in
 * [parent].
 */
fun standInFile(parent: ProviderFile, name: String, isDirectory: Boolean): ProviderFile {
    return ProviderFile().apply {
        this.name = name
        this.path = parent.path.trimEnd('/', '\\') + "/" + name
        this.isDirectory = isDirectory
        this.parent = parent
    }
}

/**
 * The file's SHA-1 or MD5 checksum, asked from the client once and kept on the file.
 */
fun fileChecksum(client: CloudClient, file: ProviderFile, isSha1: Boolean): String? {
    return if (isSha1) {
        file.sha1Checksum ?: client.getFileChecksumSHA1(file).also { file.sha1Checksum = it }
    } else {
        file.md5Checksum ?: client.getFileChecksumMD5(file).also { file.md5Checksum = it }
    }
}

fun checkCancelled(providerOptions: ProviderOptions) {
    if (providerOptions.isCancelled()) {
        throw CancellationException("Sync cancelled")
    }
}

/**
 * Modified time in milliseconds, 0 when the provider gives none (as the synced-file records keep
 * it).
 */
fun ProviderFile.modifiedTime(): Long = modified?.time ?: 0L
