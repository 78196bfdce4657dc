/*
 * Declares storage for webhooks and their properties: fetch one webhook, all webhooks or those of
 * a folder pair, then update, upsert or create a webhook. Properties can be added, and deletion
 * works on a webhook object, a webhook id, or all properties of a webhook.
 */
package dk.ixmerex.foldersync.database.repo

import dk.ixmerex.foldersync.database.model.Webhook
import dk.ixmerex.foldersync.database.model.WebhookProperty

interface WebhookRepo {
    fun getWebhook(webhookId: Int): Webhook?
    fun getWebhooks(): List<Webhook>
    fun getWebhooksByFolderPairId(id: Int): List<Webhook>
    fun getWebhookPropertiesByWebhookId(id: Int): List<WebhookProperty>
    fun updateWebhook(webhook: Webhook): Webhook
    fun upsertWebhook(webhook: Webhook): Webhook
    fun createWebhook(webhook: Webhook): Webhook
    fun createWebhookProperty(webhookProperty: WebhookProperty): WebhookProperty
    fun deleteWebhook(webhook: Webhook)
    fun deleteWebhookById(id: Int)
    fun deleteWebhookPropertiesByWebhookId(id: Int): Boolean
}
