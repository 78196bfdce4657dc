/*
 * Implements LongStore for desktop use: it reports the free and total space of the file store that
 * holds a path, and deletes leftover temp files from the given directory. Space queries log an
 * error and return null on any failure.
 */
package dk.ixmerex.foldersync.util

import dk.ixmerex.foldersync.store.LongStore
import dk.ixmerex.kotlin.core.logging.AppLog
import dk.ixmerex.kotlin.core.logging.LogTagProvider
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths

class DesktopFileUtilities(
    private val tempDir: File
) : LongStore {

    // Free space in megabytes
    override fun getFreeSpaceInMegabytes(path: String): Long? {
        getFreeSpaceInBytes(path)?.let {
            // Integer division truncates, so 1,572,864 bytes gives 1, and anything under 1 MB
            // gives 0.
            return it / 1024 / 1024
        }
        return null
    }

    override fun getFreeSpaceInBytes(path: String): Long? {
        return try {
            // toRealPath fails on a path that does not exist, so such a path ends in the catch and
            // returns null.
            Files.getFileStore(Paths.get(path).toRealPath()).usableSpace
        } catch (ex: Exception) {
            AppLog.logger.logError(LogTagProvider.tagOf(this), "getFreeSpaceInBytes error for $path")
            null
        }
    }

    override fun getTotalSpaceInBytes(path: String): Long? {
        return try {
            Files.getFileStore(Paths.get(path).toRealPath()).totalSpace
        } catch (ex: Exception) {
            AppLog.logger.logError(LogTagProvider.tagOf(this), "getTotalSpaceInBytes error for $path")
            null
        }
    }

    override fun cleanTempFolder() {
        try {
            tempDir.let { tmp ->
                if (tmp.exists() && tmp.canWrite()) {
                    // Only direct children are checked; listFiles gives null for a non-directory,
                    // which skips the loop.
                    tmp.listFiles()?.forEach { file ->
                        if (file.name.contains("fs_temp_")) {
                            // delete returns false instead of throwing, for example on a non-empty
                            // directory; the result is only logged.
                            val success = file.delete()
                            AppLog.logger.log(
                                LogTagProvider.tagOf(this),
                                "Tried to delete temp file: ${file.path}, success: $success"
                            )
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            AppLog.logger.dOrCrash(LogTagProvider.tagOf(this), ex, "Error cleaning temp folder: ${ex.message}")
        }
    }

}
