/*
 * Holds the webhook list for the UI, plus the item being edited, which is null when none is.
 */
package dk.ixmerex.foldersync.domain.uidto

data class WebhooksUiDto(
    val webhooks: List<WebhookUiDto>,
    val editItem: WebhookUiDto? = null,
)
