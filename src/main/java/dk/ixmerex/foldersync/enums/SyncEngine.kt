/*
 * Selects the sync engine version; codes start at 1, not 0, so a code never equals its ordinal.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncEngine(val code: Int) : Serializable {
    V1(1),
    V2(2)
}
