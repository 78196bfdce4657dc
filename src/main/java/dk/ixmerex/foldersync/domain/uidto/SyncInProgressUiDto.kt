/*
 * Holds a snapshot of a running sync; counts, data size and start time arrive as preformatted
 * strings, and duration as UiText.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.domain.models.UiText
import dk.ixmerex.foldersync.sync.observer.FileSyncProgressAction

/**
 * Both action and overallProgress are nullable, so consumers must handle their absence.
 */
data class SyncInProgressUiDto(
    val title: String,
    val action: FileSyncProgressAction?,
    val transfers: List<FileProgressUiDto>,
    val overallProgress: Float?,

    val startTime: String,
    val duration: UiText,
    val filesChecked: String,
    val filesSynced: String,
    val filesDeleted: String,
    val dataTransferred: String
)
