/*
 * Declares storage for v2 folder pairs together with their filters and schedules, in three groups
 * of operations. Folder pairs are upserted, reordered, refreshed, deleted, fetched, listed and
 * counted per account. Filters and schedules are upserted, deleted by their own id, and listed or
 * counted by folder pair id.
 */
package dk.ixmerex.foldersync.database.repo.v2

import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.FolderPairFilter
import dk.ixmerex.foldersync.database.model.v2.FolderPairSchedule

interface FolderPairV2Repo {
    fun upsertFolderPair(folderPair: FolderPair): FolderPair
    fun updateSortIndex(folderPairId: Int, sortIndex: Int)
    fun refreshFolderPair(folderPair: FolderPair): FolderPair
    fun deleteFolderPair(folderPair: FolderPair)
    fun getFolderPair(id: Int): FolderPair?
    fun getFolderPairs(): List<FolderPair>
    fun getFolderPairsCountByAccountId(accountId: Int): Long

    fun upsertFilter(filter: FolderPairFilter): FolderPairFilter
    fun deleteFilter(filterId: Int)
    fun getFilters(folderPairId: Int): List<FolderPairFilter>
    fun getFiltersCountById(folderPairId: Int): Long

    fun upsertSchedule(schedule: FolderPairSchedule): FolderPairSchedule
    fun deleteSchedule(scheduleId: Int)
    fun getSchedule(scheduleId: Int): FolderPairSchedule?
    fun getSchedules(folderPairId: Int): List<FolderPairSchedule>
    /**
     * Returns a pair's schedules that match the given cron string as a list, since the return type
     * allows more than one match.
     */
    fun getSchedulesByCronString(folderPairId: Int, cronString: String): List<FolderPairSchedule>
}
