/*
 * Sends webhooks through the program to a MockWebServer and checks the requests it receives. One
 * test covers a V2 pair's webhook after a finished sync, posted as JSON with the sync's values and
 * the webhook's extra property. The other covers an automation action that sends form-encoded
 * properties when its event is triggered by hand. For the pair, the server uses TLS with a
 * certificate signed by a throwaway root, and the program is built while the JVM trust-store
 * properties point at a PKCS12 file holding that root. Each test takes the request, then polls the
 * database until the stored webhook shows its last run and response code.
 */
package dk.ixmerex.foldersync.webhooks

import com.google.gson.JsonParser
import dk.ixmerex.desktop.foldersync.FolderSyncApp
import dk.ixmerex.foldersync.automation.model.AutomationActionType
import dk.ixmerex.foldersync.automation.model.AutomationEventType
import dk.ixmerex.foldersync.database.model.automation.AutomationAction
import dk.ixmerex.foldersync.database.model.automation.AutomationEvent
import dk.ixmerex.foldersync.database.model.v2.FolderPair
import dk.ixmerex.foldersync.database.model.v2.Webhook
import dk.ixmerex.foldersync.database.model.v2.WebhookProperty
import dk.ixmerex.foldersync.database.model.v2.createDefaultSchedule
import dk.ixmerex.foldersync.domain.uidto.WebhookPropertyUiDto
import dk.ixmerex.foldersync.domain.uidto.WebhookUiDto
import dk.ixmerex.foldersync.enums.SyncDirection
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.security.KeyStore
import java.util.concurrent.TimeUnit

/**
 * Webhooks as the wiring joins them: sent by the WebhookManager from events on the program's bus
 * to a MockWebServer on loopback.
 */
class WebhookManagerTest {

    @TempDir
    lateinit var dir: File

    /**
     * JUnit makes a new test instance for each test, so each test gets its own server, and stop
     * shuts it down afterwards.
     */
    private val server = MockWebServer()

    @AfterEach
    fun stop() = server.shutdown()

    /**
     * Polls every 50 ms, returns the first non-null value, and throws AssertionError after 30
     * seconds.
     */
    private fun <T> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Pair webhooks go to https URLs only. The server gets a certificate for localhost from a test
     * root, and the JVM's trust store is that root while the program builds its HTTP client.
     */
    private fun appTrustingTestServer(): FolderSyncApp {
        // certificateAuthority(0) makes the root a CA that signs leaf certificates directly, with
        // no intermediate CAs allowed below it.
        val root = HeldCertificate.Builder().certificateAuthority(0).build()
        // The certificate names localhost, which is why the webhook URL below has its host set to
        // localhost.
        val serverCertificate = HeldCertificate.Builder().signedBy(root).addSubjectAlternativeName("localhost").build()
        // The second argument false means the server does not act as a tunnelling proxy.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(serverCertificate).build().sslSocketFactory(), false)
        val trustStore = File(dir, "truststore.p12")
        trustStore.outputStream().use { out ->
            KeyStore.getInstance("PKCS12").apply {
                // load(null, null) initialises an empty key store before the root is added.
                load(null, null)
                setCertificateEntry("test-root", root.certificate)
            }.store(out, "test".toCharArray())
        }
        val properties = mapOf(
            "javax.net.ssl.trustStore" to trustStore.path,
            "javax.net.ssl.trustStorePassword" to "test",
            "javax.net.ssl.trustStoreType" to "PKCS12"
        )
        // Records the earlier values, with null for unset ones, so that the finally block can
        // clear or restore each one.
        val previous = properties.mapValues { System.getProperty(it.key) }
        properties.forEach { (key, value) -> System.setProperty(key, value) }
        try {
            return FolderSyncApp(File(dir, "data"))
        } finally {
            // Runs even if the constructor throws, so the JVM-wide properties never stay pointed
            // at the test store.
            previous.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
        }
    }

    @Test
    fun `a V2 pair's webhook is posted with the values of its finished sync`() {
        val app = appTrustingTestServer()
        val db = app.database
        // The response is queued before the sync, so the server answers the webhook with 200.
        server.enqueue(MockResponse().setResponseCode(200))
        val account = db.accountRepo.getLocalStorageAccount()!!
        val left = File(dir, "left").apply { mkdirs() }
        File(left, "a.txt").writeText("A")
        val right = File(dir, "right").apply { mkdirs() }
        val pair = db.folderPairV2Repo.upsertFolderPair(
            FolderPair.create("hooked", SyncDirection.TwoWay, account, left.path, "", account, right.path, "")
        )
        // The host is set to localhost so that it matches the name in the server certificate.
        val url = server.url("/hook").newBuilder().host("localhost").build().toString()
        val webhook = db.webhookV2Repo.upsertWebhook(Webhook(folderPair = pair, name = "hook", webhookUrl = url))
        // This extra property must appear as a field of the JSON body.
        db.webhookV2Repo.createWebhookProperty(WebhookProperty(webhook = webhook, propName = "source", propValue = "test"))

        app.syncManager.startSyncTask(pair, null, createDefaultSchedule(pair))

        val request = checkNotNull(server.takeRequest(30, TimeUnit.SECONDS)) { "no request" }
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        assertEquals("POST", request.method)
        assertEquals("hooked", body["folderPairName"].asString)
        assertEquals("SyncOK", body["syncStatus"].asString)
        // Only a.txt went from left to right, and nothing was deleted.
        assertEquals(1, body["transferredFiles"].asInt)
        assertEquals(0, body["deletedFiles"].asInt)
        assertEquals("test", body["source"].asString)
        // single throws unless the pair has exactly one webhook. The loop waits until lastRun has
        // been stored.
        val saved = await { db.webhookV2Repo.getWebhooksByFolderPairId(pair.id).single().takeIf { it.lastRun != null } }
        assertEquals("200", saved.lastRunResponseCode)
        // Waits until no sync is active, so the test does not end while the sync is still running.
        await { app.syncManager.getActiveSyncCount().takeIf { it == 0 } }
    }

    @Test
    fun `an automation call webhook action sends its properties with the placeholders replaced`() {
        // The automation webhook uses the server's plain http URL, so no trust-store setup is made
        // here.
        val app = FolderSyncApp(File(dir, "data"))
        val store = app.automationStore
        server.enqueue(MockResponse().setResponseCode(204))
        val event = store.upsertEvent(AutomationEvent(name = "manual", type = AutomationEventType.ManualTrigger))
        // %EVENT_NAME% is a placeholder that the assertion below expects to be replaced by the
        // event's name, "manual".
        val hook = WebhookUiDto(
            id = 0, name = "hook", webhookUrl = server.url("/automation").toString(),
            bodyType = "application/x-www-form-urlencoded",
            parameters = listOf(WebhookPropertyUiDto(0, "event", "%EVENT_NAME%"), WebhookPropertyUiDto(0, "fixed", "value"))
        )
        store.linkAction(event, store.upsertAction(AutomationAction(type = AutomationActionType.WebHook), hook))

        // Runs the event by hand
        store.triggerEventManually(event)

        val request = checkNotNull(server.takeRequest(30, TimeUnit.SECONDS)) { "no request" }
        assertEquals("application/x-www-form-urlencoded", request.getHeader("Content-Type"))
        // The two properties are form-encoded in order, with the placeholder replaced by the event
        // name.
        assertEquals("event=manual&fixed=value", request.body.readUtf8())
        val saved = await { app.database.webhookRepo.getWebhooks().single().takeIf { it.lastRun != null } }
        assertEquals("204", saved.lastRunResponseCode)
        // Waits for the event's first log entry, so the run has been logged before the test ends.
        await { app.database.automationEventLogRepo.getItemsForEventId(event.id).firstOrNull() }
    }
}
