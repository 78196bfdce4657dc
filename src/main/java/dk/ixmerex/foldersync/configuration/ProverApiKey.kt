/*
 * Pairs an id with a secret; key is optional and stays null unless given.
 */
package dk.ixmerex.foldersync.configuration

data class ProverApiKey(
    val id: String,
    val secret: String,
    val key: String? = null,
)
