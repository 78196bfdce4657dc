/*
 * Builds the comparators and in-place sorts used for list ordering. Folder pairs sort by name,
 * creation date or a user-set index, with user-index ties broken by locale-aware name order. File
 * lists always put directories before files, then order by name or by the value from
 * sortablePath(). Only the name or path part reverses when descending.
 */
package dk.ixmerex.foldersync.extensions

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.android.providers.file.sortablePath
import dk.ixmerex.foldersync.domain.uidto.ListUiType
import dk.ixmerex.foldersync.enums.UiSortingType
import java.text.Collator
import java.util.Collections

/**
 * Each enum value maps to exactly one comparator. The alphabetical cases compare lowercased names
 * by plain string order rather than a Collator, so "apple" and "Apple" count as equal.
 */
fun comparatorFor(type: UiSortingType): Comparator<ListUiType.FolderPairListUiDto> {
    return when (type) {
        UiSortingType.AlphabeticalAsc -> {
            compareBy<ListUiType.FolderPairListUiDto> { it.folderPairInfo.name.lowercase() }
        }

        UiSortingType.AlphabeticalDesc -> {
            compareByDescending<ListUiType.FolderPairListUiDto> { it.folderPairInfo.name.lowercase() }
        }

        UiSortingType.CreatedDateDesc -> {
            compareByDescending<ListUiType.FolderPairListUiDto> { it.folderPairInfo.createdDate }
        }

        UiSortingType.CreatedDateAsc -> {
            compareBy<ListUiType.FolderPairListUiDto> { it.folderPairInfo.createdDate }
        }

        // Equal sortIndex values fall back to a locale-aware name comparison, so ties have a
        // stable, readable order.
        UiSortingType.User -> {
            val byUserIndex = compareBy<ListUiType.FolderPairListUiDto> { it.folderPairInfo.sortIndex }
            // The name is lowercased before the Collator sees it, so case never decides the order
            // here.
            val byName = compareBy(Collator.getInstance()) { folder: ListUiType.FolderPairListUiDto -> folder.folderPairInfo.name.lowercase() }
            byUserIndex.then(byName)
        }
    }
}

/**
 * Sorts the list in place. The key !isDirectory is false for folders, and false sorts before true,
 * so folders come first in both directions. For example, [b.txt, Docs, a.txt] ascending gives
 * [Docs, a.txt, b.txt].
 */
fun MutableList<ProviderFile>.sortFilesByName(ascending: Boolean) {
    Collections.sort(this, if (ascending) {
        compareBy<ProviderFile> { !it.isDirectory }
            .then(compareBy(Collator.getInstance()) { it.name })

    } else {
        // Only the name comparison is reversed, so directories still come before files when
        // descending.
        compareBy<ProviderFile> { !it.isDirectory }
            .then(compareByDescending(Collator.getInstance()) { it.name })
    })
}

/**
 * Same ordering as sortFilesByName, but the Collator compares sortablePath() instead of the bare
 * name.
 */
fun MutableList<ProviderFile>.sortFilesByPath(ascending: Boolean) {
    Collections.sort(this, if (ascending) {
        compareBy<ProviderFile> { !it.isDirectory }
            .then(compareBy(Collator.getInstance()) { it.sortablePath() })

    } else {
        compareBy<ProviderFile> { !it.isDirectory }
            .then(compareByDescending(Collator.getInstance()) { it.sortablePath() })
    })
}
