/*
 * Maps a SyncType to its SyncDirection: ToSdCard means the left folder, ToRemoteFolder the right,
 * and every other type becomes TwoWay.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.foldersync.enums.SyncDirection
import dk.ixmerex.foldersync.enums.SyncType

fun SyncType.toSyncDirection(): SyncDirection =
    when (this) {
        SyncType.ToSdCard -> SyncDirection.ToLeftFolder
        SyncType.ToRemoteFolder -> SyncDirection.ToRightFolder
        SyncType.TwoWay -> SyncDirection.TwoWay
        else -> SyncDirection.TwoWay
    }
