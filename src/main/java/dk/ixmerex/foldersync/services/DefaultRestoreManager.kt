/*
 * Provides a restore service that never restores. It reports no restore running and a Disabled
 * status, loads every file as having no accounts, and ignores cancel, reset and status updates.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.restore.RestoreFileDto
import dk.ixmerex.foldersync.restore.RestoreFileStatus
import dk.ixmerex.foldersync.restore.RestoreStatus
import dk.ixmerex.foldersync.restore.RestoreUpdateType
import java.io.File

class DefaultRestoreManager : RestoreService {
    override val isRestoring: Boolean
        get() = false

    override fun cancelRestore() {
    }

    /**
     * A new Disabled status is built on each read, so the value is never null even though the type
     * allows it.
     */
    override val restoreStatus: RestoreFileStatus?
        get() = RestoreFileStatus(RestoreStatus.Disabled)

    override fun reset() {
    }

    override suspend fun updateFileStatus(restoreFile: File, isSuccess: Boolean, updateType: RestoreUpdateType) {
    }

    override suspend fun loadRestoreFile(restoreFile: File): RestoreFileDto {
        return RestoreFileDto(accounts = emptyList())
    }

    override suspend fun checkFileStatus(restoreFile: RestoreFileDto): RestoreFileStatus {
        return RestoreFileStatus(RestoreStatus.Disabled)
    }
}
