/*
 * Declares storage for sync rules tied to folder pairs: create, update, delete one rule or all
 * rules of a pair, fetch a rule by id, list a pair's include rules, exclude rules or all rules,
 * and count a pair's rules.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.SyncRule

interface SyncRuleRepo {
    fun createSyncRule(syncRule: SyncRule): SyncRule
    fun updateSyncRule(syncRule: SyncRule): SyncRule
    fun deleteSyncRule(syncRule: SyncRule)
    fun deleteSyncRuleByFolderPairId(folderPairId: Int)
    fun getSyncRule(syncRuleId: Int): SyncRule?
    fun getIncludeSyncRulesByFolderPair(folderPairId: Int): List<SyncRule>
    fun getExcludeSyncRulesByFolderPair(folderPairId: Int): List<SyncRule>
    fun getSyncRulesListByFolderPairId(folderPairId: Int): List<SyncRule>
    fun getSyncRulesCountFolderPairId(folderPairId: Int): Long
}
