/*
 * Name and value pair belonging to a webhook, where only the id can be reassigned.
 */
package dk.ixmerex.foldersync.database.model

data class WebhookProperty(
    var id: Int = 0,
    val webhook: Webhook? = null,
    val propName: String = "",
    val propValue: String = "",
)
