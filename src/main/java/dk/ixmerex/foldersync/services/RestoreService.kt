/*
 * Declares the contract for restoring from a restore file: load it into a DTO, check its status,
 * record success or failure of each update, and cancel or reset the restore.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.restore.RestoreFileDto
import dk.ixmerex.foldersync.restore.RestoreFileStatus
import dk.ixmerex.foldersync.restore.RestoreUpdateType
import java.io.File

interface RestoreService {
    val isRestoring: Boolean
    fun cancelRestore()
    val restoreStatus: RestoreFileStatus?
    fun reset()
    suspend fun updateFileStatus(restoreFile: File, isSuccess: Boolean, updateType: RestoreUpdateType)
    suspend fun loadRestoreFile(restoreFile: File): RestoreFileDto
    suspend fun checkFileStatus(restoreFile: RestoreFileDto): RestoreFileStatus
}
