/*
 * Opens a URL in the desktop's default browser through java.awt.Desktop and logs any failure
 * instead of throwing. A composable can keep one handler across recompositions through
 * rememberFileSystemHandler.
 */
package dk.ixmerex.android.foldersync.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dk.ixmerex.kotlin.core.logging.AppLog
import java.awt.Desktop
import java.net.URI

/**
 * Opens links in the system browser.
 */
class FileSystemHandler {
    fun openUrl(url: String) {
        try {
            Desktop.getDesktop().browse(URI(url))
        } catch (e: Exception) {
            // Both a malformed URI and a failed browse end up here, so a bad link only writes a
            // log entry.
            AppLog.e("FileSystemHandler", e, "Could not open $url")
        }
    }
}

@Composable
fun rememberFileSystemHandler(): FileSystemHandler = remember { FileSystemHandler() }
