/*
 * Holds one webhook parameter for the UI as an id, a name and a value.
 */
package dk.ixmerex.foldersync.domain.uidto

data class WebhookPropertyUiDto(
    val id: Int,
    val name: String,
    val value: String
)
