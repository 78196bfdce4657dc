/*
 * Contract for keeping folder pairs: stored under a string id, removed by pair, refreshed and
 * cleared.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.FolderPairInfo

interface FolderPairManager {
    fun refresh()
    fun putFolderPair(folderPairId: String, folderPair: FolderPairInfo)
    fun removeFolderPair(folderPair: FolderPairInfo)
    fun clear()
}
