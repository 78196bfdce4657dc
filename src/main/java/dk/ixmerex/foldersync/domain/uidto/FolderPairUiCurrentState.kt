/*
 * Enumerates three states, Syncing, Queued and None, with ordinals in that order.
 */
package dk.ixmerex.foldersync.domain.uidto

enum class FolderPairUiCurrentState {
    Syncing,
    Queued,
    None
}
