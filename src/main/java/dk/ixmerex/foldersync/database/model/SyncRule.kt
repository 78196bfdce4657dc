package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import java.util.Date

/**
 * Defines FilterRule used to Include/Exclude files from Sync
 */
data class SyncRule(
    var id: Int = 0,
    val folderPair: FolderPair? = null,
    var syncRule: SyncFilterDefinition? = null,
    var stringValue: String? = null,
    var longValue: Long = 0,
    var includeRule: Boolean = false,
    var createdDate: Date? = null
)
