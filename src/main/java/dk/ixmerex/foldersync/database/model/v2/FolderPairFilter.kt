/*
 * Holds one filter rule for a folder pair: its rule kind, a nullable string operand, a numeric
 * operand and an includeRule flag.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncFilterDefinition
import java.util.Date

/**
 * Only id is var; the other fields are fixed once constructed.
 */
data class FolderPairFilter(
    var id: Int,
    val folderPair: FolderPair,
    val syncRule: SyncFilterDefinition,
    val stringValue: String?,
    val longValue: Long,
    val includeRule: Boolean,
    val createdDate: Date
)
