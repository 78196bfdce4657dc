/*
 * A Linux terminal's program name and an optional full launch command.
 */
package dk.ixmerex.foldersync.platform

data class LinuxTerminalApp(val name: String,
                            val fullCommand: String? = null)
