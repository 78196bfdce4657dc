/*
 * Selects how restored data combines with existing data; UpdateExisting is the config default.
 */
package dk.ixmerex.foldersync.restore

enum class RestoreUpdateType {
    UpdateExisting,
    OverwriteExisting,
    RemoveAllExisting,
    AppendToExisting
}
