/*
 * Named setting with a nullable value; the name defaults to empty and the id to zero.
 */
package dk.ixmerex.foldersync.database.model

data class Setting(
    var id: Int = 0,
    val name: String = "",
    val value: String? = null
)
