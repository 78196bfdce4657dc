/*
 * Orders folder pairs by firstComparator and breaks ties by comparing lowercased names, so names
 * that differ only in letter case reach nameComparator as equal strings.
 */
package dk.ixmerex.foldersync.sync

import dk.ixmerex.foldersync.domain.models.FolderPairInfo

class SyncAllNameComparator(
    private val firstComparator: Comparator<FolderPairInfo>,
    private val nameComparator: Comparator<String>
) : Comparator<FolderPairInfo> {
    override fun compare(o1: FolderPairInfo, o2: FolderPairInfo): Int {
        val result = firstComparator.compare(o1, o2)
        return if (result != 0) result
        else nameComparator.compare(
            o1.name.lowercase(),
            o2.name.lowercase()
        )
    }
}
