/*
 * Gives each folder pair version an explicit integer separate from its ordinal: V1 has ordinal 0
 * but intValue 1.
 */
package dk.ixmerex.foldersync.domain.models

enum class FolderPairVersion(val intValue: Int) {
    V1(1),
    V2(2)
}
