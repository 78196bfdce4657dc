/*
 * Maps webhooks the same way as the other webhook repository, but over webhook_v2 and
 * webhook_property_v2, and each webhook's folder pair must exist. Reads resolve the folder pair
 * through folderPairV2Repo, and writes store its id directly. upsertWebhook and
 * createWebhookProperty write the id they get back into the passed object.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.v2.Webhook
import dk.ixmerex.foldersync.database.model.v2.WebhookProperty
import dk.ixmerex.foldersync.database.repo.v2.WebhookV2Repo
import java.sql.ResultSet

class WebhookV2RepoImpl(private val db: FolderSyncDatabase) : WebhookV2Repo {

    private val columns = listOf(
        "folderPair_id", "name", "webhookUrl", "httpMethod", "bodyType", "triggerStatus", "lastRun", "lastRunResponseCode"
    )

    /**
     * folderPair is read here without a null check, unlike the nullable folder pair of the other
     * webhook repository.
     */
    private fun values(w: Webhook) =
        listOf(w.folderPair.id, w.name, w.webhookUrl, w.httpMethod, w.bodyType, w.triggerStatus, w.lastRun, w.lastRunResponseCode)

    private fun read(rs: ResultSet) = Webhook(
        id = rs.int("id"),
        folderPair = db.folderPairV2Repo.getFolderPair(rs.int("folderPair_id"))!!,
        name = rs.text("name")!!,
        webhookUrl = rs.text("webhookUrl")!!,
        httpMethod = rs.text("httpMethod")!!,
        bodyType = rs.text("bodyType")!!,
        triggerStatus = rs.enum("triggerStatus")!!,
        lastRun = rs.date("lastRun"),
        lastRunResponseCode = rs.text("lastRunResponseCode")
    )

    override fun getWebhooksByFolderPairId(id: Int): List<Webhook> =
        db.query("SELECT * FROM webhook_v2 WHERE folderPair_id = ? ORDER BY id", id) { read(it) }

    override fun getWebhookPropertiesByWebhookId(id: Int): List<WebhookProperty> {
        // Reads the webhook directly with its own query and shares it with every property
        // returned; it is null if the id has no row.
        val webhook = db.query("SELECT * FROM webhook_v2 WHERE id = ?", id) { read(it) }.firstOrNull()
        return db.query("SELECT * FROM webhook_property_v2 WHERE webhook_id = ? ORDER BY id", id) {
            WebhookProperty(id = it.int("id"), webhook = webhook, propName = it.text("propName")!!, propValue = it.text("propValue")!!)
        }
    }

    override fun upsertWebhook(webhook: Webhook): Webhook {
        webhook.id = db.upsert("webhook_v2", columns, values(webhook), webhook.id)
        return webhook
    }

    override fun createWebhookProperty(webhookProperty: WebhookProperty): WebhookProperty {
        webhookProperty.id = db.insert(
            "INSERT INTO webhook_property_v2 (webhook_id, propName, propValue) VALUES (?, ?, ?)",
            webhookProperty.webhook?.id, webhookProperty.propName, webhookProperty.propValue
        )
        return webhookProperty
    }

    override fun deleteWebhook(webhookId: Int) {
        // Deletes only from webhook_v2; property rows are deleted through
        // deleteWebhookPropertiesByWebhookId.
        db.update("DELETE FROM webhook_v2 WHERE id = ?", webhookId)
    }

    /** True when properties were deleted. */
    override fun deleteWebhookPropertiesByWebhookId(id: Int): Boolean =
        db.update("DELETE FROM webhook_property_v2 WHERE webhook_id = ?", id) > 0
}
