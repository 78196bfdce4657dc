/*
 * Declares four fixed status values that carry no data or behaviour.
 */
package dk.ixmerex.foldersync.domain.uidto

enum class FolderPairUiLastSyncStatus {

    Green,
    Yellow,
    Red,
    Neutral
}
