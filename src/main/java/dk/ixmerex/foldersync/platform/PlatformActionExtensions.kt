/*
 * Rewrites file-browser and share actions to open the file's parent folder when the desktop cannot
 * browse to a file.
 */
package dk.ixmerex.foldersync.platform

import java.awt.Desktop

fun PlatformAction.resolveAction(packageName: String?) : PlatformAction {
    val desktop = Desktop.getDesktop()
    if(this is PlatformAction.OpenFileBrowser) {
        if(desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
            return this
        } else {
            return PlatformAction.OpenFile(this.file.parentFile, false)
        }
    } else if (this is PlatformAction.ShareFile) {
        // Sharing is gated on the same browse-to-file support.
        if(desktop.isSupported(Desktop.Action.BROWSE_FILE_DIR)) {
            return this
        } else {
            return PlatformAction.OpenFile(this.file.parentFile, false)
        }
    } else {
        // Every other action passes through unchanged.
        return this
    }
}
