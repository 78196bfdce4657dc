/*
 * Picks the terminal command each host OS starts with by default. On Linux it runs `which` on each
 * listed terminal program and takes the first one found. The macOS command carries the "%d%"
 * placeholder, which DesktopPlatformProcessBuilder replaces with the working directory.
 */
package dk.ixmerex.foldersync.platform

import dk.ixmerex.kotlin.core.logging.AppLog
import org.jetbrains.skiko.OS
import org.jetbrains.skiko.hostOs

private val linuxTerminalApps = listOf(
    LinuxTerminalApp("gnome-terminal"),
    LinuxTerminalApp("konsole"),
    LinuxTerminalApp("xfce4-terminal"),
    LinuxTerminalApp("x-terminal-emulator"),
    LinuxTerminalApp("mate-terminal", "mate-terminal --window"),
    LinuxTerminalApp("pantheon-terminal", "pantheon-terminal -w ''")
)

fun getDefaultTerminalCommand(): String {
    return when(hostOs) {
        OS.Linux -> {
            val linuxTerminalApp = findLinuxTerminalApp()
            // If a full command is set, it is used instead of the bare name, e.g. "mate-terminal
            // --window".
            linuxTerminalApp.fullCommand ?: linuxTerminalApp.name
        }
        OS.Windows -> "cmd.exe"
        OS.MacOS -> "Terminal.app %d%"
        else -> ""
    }
}

private fun findLinuxTerminalApp() : LinuxTerminalApp {
    try {
        linuxTerminalApps.forEach {
            val process = Runtime.getRuntime().exec(listOf("which", it.name).toTypedArray())
            // An exit code of 0 means the program is installed; list order sets priority.
            if(process.waitFor() == 0) {
                return it
            }
        }
    } catch (ex: Exception) {
        AppLog.e("DesktopPlatformProcessBuilder", ex, "Error finding Linux terminal app")
    }
    // Reached when no program is found or the probing throws.
    return LinuxTerminalApp("gnome-terminal")
}
