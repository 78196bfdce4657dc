/*
 * Holds one named string property attached to a webhook.
 */
package dk.ixmerex.foldersync.database.model.v2

data class WebhookProperty(
    var id: Int = 0,
    val webhook: Webhook?,
    val propName: String = "",
    val propValue: String = ""
)
