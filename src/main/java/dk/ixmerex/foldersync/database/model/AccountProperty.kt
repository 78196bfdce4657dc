/*
 * Record pairing a key with a changeable value, tied to an optional account.
 */
package dk.ixmerex.foldersync.database.model

data class AccountProperty(
    val id: Int = 0,
    val account: Account? = null,
    val key: String? = null,
    var value: String? = null
) {
    companion object
}
