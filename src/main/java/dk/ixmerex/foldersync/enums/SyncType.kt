/*
 * Sync direction, with integer codes 0 to 3 and NotSet as 3.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncType(val code: Int) : Serializable {
    ToSdCard(0),
    ToRemoteFolder(1),
    TwoWay(2),
    NotSet(3);
}
