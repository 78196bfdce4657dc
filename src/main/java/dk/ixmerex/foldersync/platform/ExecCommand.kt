/*
 * Argument list plus the working directory for a process to run in.
 */
package dk.ixmerex.foldersync.platform

import java.io.File

data class ExecCommand(val command: List<String>, val dir: File?)
