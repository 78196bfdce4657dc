/*
 * Sync directions between the left and right folders, with explicit codes 0 to 2.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncDirection(val code: Int) : Serializable {
    TwoWay(0),
    ToRightFolder(1),
    ToLeftFolder(2)
}
