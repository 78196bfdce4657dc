/*
 * The closed set of requests the host platform can carry out, such as opening URLs or files,
 * sharing, or running an ExecCommand.
 */
package dk.ixmerex.foldersync.platform

import java.io.File

sealed interface PlatformAction {
    data class OpenUrl(val url: String) : PlatformAction
    data class EditFile(var file: File, var showChooser: Boolean) : PlatformAction
    data class OpenFile(val file: File, val showChooser: Boolean) : PlatformAction
    data class OpenFileBrowser(var file: File) : PlatformAction
    data class ShareFile(val file: File) : PlatformAction
    data object OpenAppStore : PlatformAction
    data class ExecuteRunCommand(val command: ExecCommand) : PlatformAction
}
