/*
 * Sealed set of queued webhook requests, so a `when` over these cases is checked for completeness.
 */
package dk.ixmerex.foldersync.webhooks

import dk.ixmerex.foldersync.database.model.Webhook

sealed interface WebhookJob {

    /**
     * Both webhook references default to null, so a sync job may carry a v1 webhook, a v2 webhook,
     * or neither.
     */
    data class WebhookJobSync(
        val name: String,
        val data: WebhookData.SyncEvent,
        val httpMethod: String,
        val bodyType: String,
        val webhookUrl: String,
        val properties: Map<String, String>,
        val webhookV1: Webhook? = null,
        val webhookV2: dk.ixmerex.foldersync.database.model.v2.Webhook? = null,
    ) : WebhookJob

    /**
     * Carries no event payload and requires a v1 webhook.
     */
    data class WebhookJobDefault(
        val name: String,
        val httpMethod: String,
        val bodyType: String,
        val webhookUrl: String,
        val properties: Map<String, String>,
        val webhook: Webhook
    ) : WebhookJob
}
