/*
 * Names the two sides of a sync pair, Left and Right.
 */
package dk.ixmerex.foldersync.enums

enum class SyncSource {
    Left,
    Right
}
