/*
 * Builds the command that opens a terminal in a folder, using the terminal app saved in
 * preferences and wrapping it in the launcher each OS needs.
 */
package dk.ixmerex.foldersync.platform

import dk.ixmerex.foldersync.configuration.PreferenceManager
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs
import java.io.File

class DesktopPlatformProcessBuilder(private val preferences: PreferenceManager) : PlatformProcessBuilder {

    init {
        // Fills in the OS default only when nothing is saved, so a user's choice is kept.
        if(preferences.getTerminalApp().isEmpty()) preferences.setTerminalApp(getDefaultTerminalCommand())
    }

    override fun createCommand(dir: String?): ExecCommand? {
        // A null directory falls back to the user's home folder.
        val workingDir = dir ?: System.getProperty("user.home")
        val customTerminalApp = preferences.getTerminalApp()
        // "%d%" in the terminal command is replaced by the working directory
        val customTerminalAppCommand = customTerminalApp.split(" ")
            .map { arg -> if (arg == "%d%") workingDir else arg }

        return when(hostOs) {
            OS.Linux -> ExecCommand(customTerminalAppCommand, File(workingDir))
            OS.Windows -> ExecCommand(listOf("cmd","/c", "start") + customTerminalAppCommand, File(workingDir))
            // With dir "/tmp" and "Terminal.app %d%", this gives
            // ["/usr/bin/open","-a","Terminal.app","/tmp"].
            OS.MacOS -> ExecCommand(listOf("/usr/bin/open", "-a") + customTerminalAppCommand, File(workingDir))
            else -> null
        }
    }
}
