/*
 * Identifies a folder pair by format version plus id; data class equality compares both, so equal
 * ids under different versions stay distinct.
 */
package dk.ixmerex.foldersync.domain.models

data class FolderPairIdentifier(
    val version: FolderPairVersion,
    val id: Int
)
