/*
 * Separates no instant sync from instant sync on deletion or on file change.
 */
package dk.ixmerex.foldersync.enums

enum class InstantSyncType {
    None,
    Deletion,
    FileChanged
}
