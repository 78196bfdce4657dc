/*
 * Saved path entry for an account, with display path, visibility flag and optional parent id.
 */
package dk.ixmerex.foldersync.database.model

data class Favorite(
    var id: Int = 0,
    var name: String? = null,
    val pathId: String? = null,
    val displayPath: String? = null,
    val visible: Boolean = false,
    val account: Account? = null,
    val parentId: Int? = null
)
