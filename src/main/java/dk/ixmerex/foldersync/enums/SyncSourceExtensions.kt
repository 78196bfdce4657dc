/*
 * Returns the opposite side: Left gives Right, Right gives Left.
 */
package dk.ixmerex.foldersync.enums

fun SyncSource.invert() = when (this) {
    SyncSource.Left -> SyncSource.Right
    SyncSource.Right -> SyncSource.Left
}
