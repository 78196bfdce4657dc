/*
 * Declares a password-taking backup to a path and restore from a file, plus a reload step.
 */
package dk.ixmerex.foldersync.database

import java.io.File

interface DatabaseBackup {
    fun backupDatabase(password: String, backupPath: String)
    fun restoreDatabase(password: String, dbBackupFile: File)
    fun reloadDatabase()
}
