/*
 * Stores webhooks in the webhook table and their name–value properties in webhook_property,
 * mapping rows to Webhook and WebhookProperty objects. Webhook writes share the columns and values
 * lists, while property rows are written with their own INSERT statement. Most writes put the
 * returned id into the passed object. updateWebhook is the exception and leaves the id as it is.
 */
package dk.ixmerex.foldersync.database.sqlite

import dk.ixmerex.foldersync.database.model.Webhook
import dk.ixmerex.foldersync.database.model.WebhookProperty
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import java.sql.ResultSet

class WebhookRepoImpl(private val db: FolderSyncDatabase) : WebhookRepo {

    private val columns = listOf(
        "folderPair_id", "name", "webhookUrl", "httpMethod", "bodyType", "triggerStatus", "lastRun", "lastRunResponseCode"
    )

    private fun values(w: Webhook) =
        listOf(w.folderPair?.id, w.name, w.webhookUrl, w.httpMethod, w.bodyType, w.triggerStatus, w.lastRun, w.lastRunResponseCode)

    /**
     * Every column read with !! must be non-null in the row, or reading throws; a null
     * folderPair_id gives a null folderPair, otherwise one folder pair lookup runs per row.
     */
    private fun read(rs: ResultSet) = Webhook(
        id = rs.int("id"),
        folderPair = rs.intOrNull("folderPair_id")?.let { db.folderPairRepo.getFolderPair(it) },
        name = rs.text("name")!!,
        webhookUrl = rs.text("webhookUrl")!!,
        httpMethod = rs.text("httpMethod")!!,
        bodyType = rs.text("bodyType")!!,
        triggerStatus = rs.enum("triggerStatus")!!,
        lastRun = rs.date("lastRun"),
        lastRunResponseCode = rs.text("lastRunResponseCode")
    )

    private fun select(where: String, vararg args: Any?): List<Webhook> =
        db.query("SELECT * FROM webhook $where", *args) { read(it) }

    override fun getWebhook(webhookId: Int): Webhook? = select("WHERE id = ?", webhookId).firstOrNull()

    override fun getWebhooks(): List<Webhook> = select("ORDER BY id")

    override fun getWebhooksByFolderPairId(id: Int): List<Webhook> = select("WHERE folderPair_id = ? ORDER BY id", id)

    override fun getWebhookPropertiesByWebhookId(id: Int): List<WebhookProperty> {
        // The webhook is read once and shared by every property returned; it is null when no
        // webhook has this id, and the properties are still listed.
        val webhook = getWebhook(id)
        return db.query("SELECT * FROM webhook_property WHERE webhook_id = ? ORDER BY id", id) {
            WebhookProperty(id = it.int("id"), webhook = webhook, propName = it.text("propName")!!, propValue = it.text("propValue")!!)
        }
    }

    override fun updateWebhook(webhook: Webhook): Webhook {
        // The result of this update call is not used, and the object is returned exactly as
        // passed.
        db.update("webhook", columns, values(webhook), webhook.id)
        return webhook
    }

    override fun upsertWebhook(webhook: Webhook): Webhook {
        webhook.id = db.upsert("webhook", columns, values(webhook), webhook.id)
        return webhook
    }

    override fun createWebhook(webhook: Webhook): Webhook {
        webhook.id = db.insert("webhook", columns, values(webhook))
        return webhook
    }

    override fun createWebhookProperty(webhookProperty: WebhookProperty): WebhookProperty {
        webhookProperty.id = db.insert(
            "INSERT INTO webhook_property (webhook_id, propName, propValue) VALUES (?, ?, ?)",
            webhookProperty.webhook?.id, webhookProperty.propName, webhookProperty.propValue
        )
        return webhookProperty
    }

    override fun deleteWebhook(webhook: Webhook) {
        deleteWebhookById(webhook.id)
    }

    override fun deleteWebhookById(id: Int) {
        // This statement touches only the webhook table; property rows are deleted through
        // deleteWebhookPropertiesByWebhookId.
        db.update("DELETE FROM webhook WHERE id = ?", id)
    }

    /** True when properties were deleted. */
    override fun deleteWebhookPropertiesByWebhookId(id: Int): Boolean =
        db.update("DELETE FROM webhook_property WHERE webhook_id = ?", id) > 0
}
