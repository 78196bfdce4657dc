/*
 * Builds FileSyncFilterInfo from provider files or local NIO paths, so filters see one shape, and
 * turns backslashes into forward slashes where the platform separator is a backslash.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.isHiddenFile
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.name

/**
 * parentName comes from the raw path before normalizing and is null when the path has no parent.
 */
fun fromProviderFile(file: ProviderFile): FileSyncFilterInfo {
    return FileSyncFilterInfo(
        name = file.name,
        parentName = File(file.path).parentFile?.name,
        path = file.path.normalizeSeparators(),
        modifiedMilliseconds = file.modified?.time,
        isReadOnly = file.readonly,
        isHidden = file.isHiddenFile(),
        isDirectory = file.isDirectory,
        size = file.size
    )
}

/**
 * Reads attributes from disk on each call, and Files calls may throw IOException for a missing
 * path; isReadOnly is always false and non-regular files get size 0.
 */
fun fromPath(path: Path): FileSyncFilterInfo {
    return FileSyncFilterInfo(
        name = path.name,
        parentName = path.parent?.name,
        path = path.toString().normalizeSeparators(),
        modifiedMilliseconds = Files.getLastModifiedTime(path).toMillis(),
        isReadOnly = false,
        isHidden = Files.isHidden(path),
        isDirectory = Files.isDirectory(path),
        size = if (Files.isRegularFile(path)) Files.size(path) else 0
    )
}

fun String.normalizeSeparators(): String {
    // For example, C:\a\b becomes C:/a/b; elsewhere backslashes are kept.
    return if (File.separator == "\\") { // == Windows. On other OS this is a single slash
        replace("\\", "/")
    } else {
        this
    }
}
