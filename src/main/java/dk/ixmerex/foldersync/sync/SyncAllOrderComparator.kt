package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.FolderPairInfo

/**
 * Comparator used to sort folderpairs by their sort order before syncing
 */
class SyncAllOrderComparator : Comparator<FolderPairInfo> {
    override fun compare(
        o1: FolderPairInfo,
        o2: FolderPairInfo
    ): Int {
        // Ascending by sortIndex; equal values give 0 so a wrapping comparator can break ties.
        return compareValues(o1.sortIndex, o2.sortIndex)
    }
}
