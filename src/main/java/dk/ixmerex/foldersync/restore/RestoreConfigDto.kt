/*
 * Holds restore settings; with both defaults, an empty config means UpdateExisting.
 */
package dk.ixmerex.foldersync.restore

data class RestoreConfigDto(
    val description: String = "",
    val updateType: RestoreUpdateType = RestoreUpdateType.UpdateExisting
)
