/*
 * Declares storage operations for folder pairs: create, update, refresh, reorder and delete, plus
 * queries for one pair, all pairs, the pairs of one account, active pairs, and counts.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.FolderPair

interface  FolderPairRepo {
    fun createFolderPair(folderPair: FolderPair): FolderPair
    fun updateFolderPair(folderPair: FolderPair): FolderPair
    fun refresh(folderPair: FolderPair): FolderPair
    fun updateSortIndex(folderPairId: Int, sortIndex: Int)
    fun deleteFolderPair(folderPair: FolderPair)
    fun getFolderPair(id: Int): FolderPair?
    fun getFolderPairs(): List<FolderPair>
    fun getFolderPairsByAccountId(accountId: Int): List<FolderPair>
    fun getActiveFolderPairs(): List<FolderPair>
    /**
     * The per-account count is a Long, while the overall count from getFolderPairsCount is an Int.
     */
    fun getFolderPairsCountByAccountId(accountId: Int): Long
    fun getFolderPairsCount(): Int
}
