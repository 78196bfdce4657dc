/*
 * Declares v2 webhook storage keyed by folder pair: list a pair's webhooks, read a webhook's
 * properties, upsert a webhook, add properties, and delete a webhook or its properties by id.
 */
package dk.ixmerex.foldersync.database.repo.v2

import dk.ixmerex.foldersync.database.model.v2.Webhook
import dk.ixmerex.foldersync.database.model.v2.WebhookProperty

interface WebhookV2Repo {
    fun getWebhooksByFolderPairId(id: Int): List<Webhook>
    fun getWebhookPropertiesByWebhookId(id: Int): List<WebhookProperty>
    fun upsertWebhook(webhook: Webhook): Webhook
    fun createWebhookProperty(webhookProperty: WebhookProperty): WebhookProperty
    fun deleteWebhook(webhookId: Int)
    fun deleteWebhookPropertiesByWebhookId(id: Int): Boolean
}
