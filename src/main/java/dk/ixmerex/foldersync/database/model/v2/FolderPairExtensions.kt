/*
 * Adds read-only Boolean shortcuts on FolderPair, each comparing syncDirection with one
 * SyncDirection value.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncDirection

/**
 * Nothing is cached, so every read compares syncDirection again.
 */
val FolderPair.isTwoWay: Boolean
    get() {
        return syncDirection == SyncDirection.TwoWay
    }

val FolderPair.isSyncToLeft: Boolean
    get() {
        return syncDirection == SyncDirection.ToLeftFolder
    }

val FolderPair.isSyncToRight: Boolean
    get() {
        return syncDirection == SyncDirection.ToRightFolder
    }
