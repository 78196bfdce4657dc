/*
 * Conflict-resolution choices with explicit codes 0 to 8 that stay fixed whatever the declaration
 * order.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncConflictRule(val code: Int) : Serializable {
    Skip(0),
    OverwriteOldest(1),
    Rename(2),
    ConsiderFilesEqual(3),
    UseLeftFile(4),
    UseRightFile(5),
    Delete(6),
    OverwriteNewest(7),
    RenameNewest(8)
}
