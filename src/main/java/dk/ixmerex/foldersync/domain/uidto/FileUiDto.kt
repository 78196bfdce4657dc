/*
 * Row model for a file list that wraps a ProviderFile with display strings; type separates files,
 * parent links and groups, and name, time and size are mutable.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.android.providers.file.ProviderFile

data class FileUiDto(
    val type: Type = Type.File,
    var name: String?,
    var modifiedTime: String?,
    var size: String?,
    val file: ProviderFile,
    val isSelected: Boolean = false
) {
    enum class Type {
        File, ParentLink, Group
    }
}
