/*
 * Holds either a version 1 or version 2 folder pair DTO under one sealed type, so exhaustive when
 * expressions must handle both variants.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDto
import dk.ixmerex.foldersync.domain.uidto.FolderPairUiDtoV2

sealed interface FolderPairUiDtoWrapper {
    data class V1(val folderPair: FolderPairUiDto) : FolderPairUiDtoWrapper
    data class V2(val folderPair: FolderPairUiDtoV2) : FolderPairUiDtoWrapper
}
