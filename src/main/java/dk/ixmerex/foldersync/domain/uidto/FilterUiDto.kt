/*
 * Editable filter rule for display, holding its kind, string and long value slots, an
 * include-or-exclude flag, dialog visibility (true by default) and a folder-selection error flag.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.enums.SyncFilterDefinition

data class FilterUiDto(
    val id: Int,
    val filterRule: SyncFilterDefinition,
    val stringValue: String? = null,
    val longValue: Long = 0,
    val displayValue: String = "",
    val isIncludeRule: Boolean,
    val showDialog: Boolean = true,
    val folderSelectionError: Boolean = false
)
