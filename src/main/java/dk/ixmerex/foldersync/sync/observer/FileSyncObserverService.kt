/*
 * Keeps a list of the file transfers in flight and turns each sync state change into an event on a
 * shared flow. updateTransfer adds or updates a transfer by key and removeTransfer drops it. Both
 * then publish a copy of the given progress that carries the current transfer list. startSync and
 * finishSync clear the list and publish Started or Idle with no transfers. Every access to the
 * list locks on the list itself, and all events go out through sendUpdateEvent.
 */
package dk.ixmerex.foldersync.sync.observer

import dk.ixmerex.foldersync.filetransfer.FileTransferProgressInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FileSyncObserverService {

    /**
     * Has its own Job on the IO dispatcher, where emits that had to suspend are resumed.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * With replay = 1, each new collector gets the latest event at once, so one that subscribes
     * mid-sync still sees the current state.
     */
    private val mutableEvents = MutableSharedFlow<FileSyncEvent>(replay = 1)
    val events: SharedFlow<FileSyncEvent> = mutableEvents.asSharedFlow()

    /**
     * Entries are matched by key. Null entries are skipped by lookups and dropped by filterNotNull
     * before publishing.
     */
    private val progressInfos = ArrayList<FileTransferProgressInfo?>()

    /**
     * Emits from a new coroutine that starts at once in the caller's thread, so events keep the
     * order of the calls. One that must wait for a slow collector goes on in the IO scope, so
     * callers, including those holding the lock, never wait on
     * collectors.
     */
    private fun sendUpdateEvent(event: FileSyncEvent) {
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutableEvents.emit(event)
        }
    }

    fun updateTransfer(
        syncProgress: FileSyncProgress,
        key: String,
        totalSize: Long,
        progress: Long,
        startTimeMs: Long,
        filename: String,
        isUpload: Boolean
    ) {
        synchronized(progressInfos) {
            // Only the first entry with this key is updated. Its totalSize, startTimeMs and
            // filename stay as they were when it was added.
            val item = progressInfos.firstOrNull { it?.key == key }
            if (item != null) {
                item.progress = progress
                item.isUpload = isUpload
            } else {
                progressInfos.add(
                    FileTransferProgressInfo(
                        key,
                        totalSize,
                        progress,
                        startTimeMs,
                        filename,
                        isUpload
                    )
                )
            }
            // filterNotNull builds a new list, so later adds and removes don't show in this event.
            // Its entries, though, are the same objects that later updates change in place.
            // syncAction is forced to Syncing.
            val updatedProgress = syncProgress.copy(
                syncAction = FileSyncProgressAction.Syncing,
                transfers = progressInfos.filterNotNull()
            )
            sendUpdateEvent(
                FileSyncEvent(
                    syncProgress = updatedProgress
                )
            )
        }
    }

    fun removeTransfer(syncProgress: FileSyncProgress, key: String) {
        synchronized(progressInfos) {
            val iterator = progressInfos.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Every entry with the key is removed, not just the first. An unknown key removes
                // nothing but still publishes an event.
                if (item?.key == key) {
                    iterator.remove()
                }
            }
            // syncAction stays as the caller passed it, unlike in updateTransfer.
            val updatedProgress = syncProgress.copy(
                transfers = progressInfos.filterNotNull()
            )
            sendUpdateEvent(
                FileSyncEvent(
                    syncProgress = updatedProgress
                )
            )
        }
    }

    /**
     * Sends the snapshot unchanged, without attaching the transfer list.
     */
    fun publishProgress(syncProgress: FileSyncProgress) {
        sendUpdateEvent(
            FileSyncEvent(
                syncProgress = syncProgress
            )
        )
    }

    fun startSync(syncProgress: FileSyncProgress) {
        synchronized(progressInfos) {
            // The lock covers only the clear. The event gets its own empty list rather than the
            // shared one.
            progressInfos.clear()
        }
        val updatedProgress = syncProgress
            .copy(
                syncAction = FileSyncProgressAction.Started,
                transfers = emptyList()
            )
        sendUpdateEvent(
            FileSyncEvent(
                syncProgress = updatedProgress
            )
        )
    }

    fun finishSync(syncProgress: FileSyncProgress) {
        synchronized(progressInfos) {
            progressInfos.clear()
        }
        // Idle with no transfers marks the end of the run, after the same clear step as startSync.
        val updatedProgress = syncProgress
            .copy(
                syncAction = FileSyncProgressAction.Idle,
                transfers = emptyList()
            )
        sendUpdateEvent(
            FileSyncEvent(
                syncProgress = updatedProgress
            )
        )
    }
}
