/*
 * Wraps either the original or the v2 folder pair model in one sealed type, copying the shared
 * fields at construction, and adds extensions to wrap each model and derive a version-plus-id
 * identifier.
 */
package dk.ixmerex.foldersync.domain.models

import dk.ixmerex.foldersync.database.model.FolderPair

import java.util.Date

/**
 * Common view over both folder pair models, so they can be listed and sorted together.
 */
sealed class FolderPairInfo(
    val id: Int,
    val name: String,
    val sortIndex: Int,
    val createdDate: Date?,
    val version: FolderPairVersion
) {
    /**
     * A null v1 name becomes an empty string, so name is never null.
     */
    data class V1(val folderPair: FolderPair) : FolderPairInfo(
        id = folderPair.id,
        name = folderPair.name ?: "",
        sortIndex = folderPair.sortIndex,
        createdDate = folderPair.createdDate,
        version = FolderPairVersion.V1
    )

    data class V2(val folderPair: dk.ixmerex.foldersync.database.model.v2.FolderPair) :
        FolderPairInfo(
            id = folderPair.id,
            name = folderPair.name,
            sortIndex = folderPair.sortIndex,
            createdDate = folderPair.createdDate,
            version = FolderPairVersion.V2
        )
}

fun FolderPair.toFolderPairInfo() = FolderPairInfo.V1(this)

fun dk.ixmerex.foldersync.database.model.v2.FolderPair.toFolderPairInfo() = FolderPairInfo.V2(this)

/**
 * The version tag keeps a V1 and a V2 pair with the same id apart, e.g. (V1, 3) versus (V2, 3).
 */
fun FolderPairInfo.toFolderPairIdentifier() = FolderPairIdentifier(version, id)
