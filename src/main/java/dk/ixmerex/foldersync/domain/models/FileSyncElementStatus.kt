/*
 * Models one element's sync state as pending, completed, or failed with an error message.
 */
package dk.ixmerex.foldersync.domain.models

sealed class FileSyncElementStatus {
    data object Pending : FileSyncElementStatus()

    data object Completed : FileSyncElementStatus()

    data class Error(val error: String) : FileSyncElementStatus()
}
