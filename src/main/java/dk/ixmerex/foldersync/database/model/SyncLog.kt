/*
 * Tracks one sync run of a folder pair: its status, start and end times, running counts and error
 * text. While syncing, callers raise the counters through the add and increment methods and can
 * buffer child log entries in a bounded queue.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

data class SyncLog(
    var id: Int = 0,
    val folderPair: FolderPair? = null,
    var status: SyncStatus = SyncStatus.SyncInProgress,
    var createdDate: Date? = null,
    var endSyncTime: Date? = null,
    var filesSynced: Int = 0,
    var filesDeleted: Int = 0,
    var filesChecked: Int = 0,
    var dataTransferred: Long = 0L,
    val actions: String? = null,
    var errors: String? = null,
    var message: String? = null
) {
    fun addDataTransferred(value: Long) {
        this.dataTransferred += value
    }

    fun incrementFilesChecked() {
        this.filesChecked += 1
    }

    fun incrementFilesDeleted() {
        this.filesDeleted += 1
    }

    fun incrementFilesSynced() {
        this.filesSynced += 1
    }

    /**
     * Declared in the body, so equals, hashCode and copy ignore it, and a copy gets a new empty
     * queue. It holds at most 100 entries, and add throws when it is full.
     */
    val pendingChildren: Queue<SyncLogChild> = LinkedBlockingQueue(100)

    companion object {
        // Starts as in progress at the current time, with empty rather than null actions and
        // errors.
        fun createForPair(folderPair: FolderPair): SyncLog {
            return SyncLog(folderPair = folderPair,
                status = SyncStatus.SyncInProgress,
                createdDate = Date(),
                actions = "",
                errors = "")
        }
    }

}
