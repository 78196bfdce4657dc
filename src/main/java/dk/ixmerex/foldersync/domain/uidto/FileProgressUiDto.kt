/*
 * Display state for one file transfer, with direction from isUpload and rate as text.
 */
package dk.ixmerex.foldersync.domain.uidto

data class FileProgressUiDto(
    val isUpload: Boolean,
    val dataRate: String,
    val progress: Float,
    val filename: String
)
