/*
 * Turns sync and manual webhook events from the event bus into HTTP calls, and records each call's
 * outcome on the stored webhook row. An event collector finds the matching webhooks and their
 * properties in the V1 or V2 repository. It wraps each one in a WebhookJob and sends it into a
 * channel. A second coroutine drains that channel and makes the requests one at a time. Both
 * coroutines start when the instance is constructed and run on a shared IO scope, and after each
 * request that returns, the last run time and response code are written back through the
 * repository the webhook came from.
 */
package dk.ixmerex.foldersync.webhooks

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import dk.ixmerex.foldersync.database.repo.v2.WebhookV2Repo
import dk.ixmerex.foldersync.domain.models.FolderPairInfo
import dk.ixmerex.foldersync.enums.SyncStatus
import dk.ixmerex.foldersync.eventbus.AppEvent
import dk.ixmerex.foldersync.eventbus.EventBus
import dk.ixmerex.kotlin.core.logging.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.FormBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Date

class WebhookManager(
    private val webhookService: WebhookService,
    private val webhooksRepoV1: WebhookRepo,
    private val webhooksRepoV2: WebhookV2Repo,
    private val eventBus: EventBus,
) {
    private val TAG = "WebhookManager"
    /**
     * All listeners and per-event lookups run on this scope, which nothing in this class ever
     * cancels.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * This is a rendezvous channel: each send suspends until the worker loop receives the job, so
     * queuing several webhooks for one event waits while an earlier request is in flight.
     */
    private val tasks = Channel<WebhookJob>()

    init {
        // Listen for events
        scope.launch {
            // Only the three webhook event types pass this filter. collectLatest cancels a handler
            // block when a newer event arrives, but each handler returns right after launching its
            // own coroutine on the scope, so the launched work is not cancelled.
            eventBus.events.filter {
                it is AppEvent.CallWebhookSyncFinished ||
                        it is AppEvent.CallWebhookSyncStatus ||
                        it is AppEvent.CallWebhook
            }.collectLatest { event ->
                when (event) {
                    is AppEvent.CallWebhookSyncFinished -> {
                        triggerWebhookForSyncEvent(
                            event.folderPairInfo,
                            event.status,
                            event.checkedFiles,
                            event.transferredFiles,
                            event.deletedFiles
                        )
                    }

                    is AppEvent.CallWebhookSyncStatus -> {
                        // Status-only events carry no file counts, so these fields stay null and
                        // are left out of the request body.
                        triggerWebhookForSyncEvent(
                            event.folderPairInfo,
                            event.syncStatus,
                        )
                    }

                    is AppEvent.CallWebhook -> {
                        triggerWebhook(
                            event.webhookId,
                            event.dynamicsProps
                        )
                    }

                    else -> {}
                }
            }
        }

        // Listen for tasks
        scope.launch {
            AppLog.logger.info(TAG, "Listening for Webhook jobs...")
            // This is the only consumer, so jobs are handled strictly in arrival order and a slow
            // endpoint delays every later webhook.
            while (true) {
                val job = tasks.receive()
                when (job) {
                    is WebhookJob.WebhookJobSync -> {
                        processWebhookForSyncEvent(job)
                    }

                    is WebhookJob.WebhookJobDefault -> {
                        processWebhook(job)
                    }
                }
            }
        }
    }

    /**
     * Only logs; the listeners were already started by the init block when the instance was
     * constructed.
     */
    fun init() {
        AppLog.logger.info(TAG, "Initialised...")
    }

    private fun triggerWebhookForSyncEvent(
        folderPairInfo: FolderPairInfo,
        status: SyncStatus,
        checkedFiles: Int? = null,
        transferredFiles: Int? = null,
        deletedFiles: Int? = null
    ) {
        try {
            AppLog.logger.info(
                TAG,
                "Checking for webhooks matching sync status: $status."
            )
            // The repository lookups and channel sends run in this coroutine, so the event
            // collector is not held up by the database or by a busy worker.
            scope.launch {

                when (folderPairInfo) {
                    is FolderPairInfo.V1 -> {
                        val webhooks =
                            webhooksRepoV1.getWebhooksByFolderPairId(folderPairInfo.folderPair.id)
                        if (webhooks.isEmpty()) return@launch
                        for (webhook in webhooks) {
                            if (webhook.triggerStatus == status &&
                                webhook.webhookUrl.startsWith("https://")
                            ) {
                                val data =
                                    WebhookData.SyncEvent(status, checkedFiles, transferredFiles, deletedFiles)
                                // Properties become a name-to-value map; if two properties share a
                                // name, associate keeps the later one.
                                val properties = webhooksRepoV1.getWebhookPropertiesByWebhookId(webhook.id)
                                    .associate { it.propName to it.propValue }

                                // The V1 row is passed positionally so the worker can write the
                                // run result back through the V1 repository.
                                val job = WebhookJob.WebhookJobSync(
                                    folderPairInfo.name,
                                    data,
                                    webhook.httpMethod,
                                    webhook.bodyType,
                                    webhook.webhookUrl,
                                    properties,
                                    webhook
                                )
                                tasks.send(job)
                            }
                        }
                    }

                    is FolderPairInfo.V2 -> {
                        val webhooks =
                            webhooksRepoV2.getWebhooksByFolderPairId(folderPairInfo.folderPair.id)
                        if (webhooks.isEmpty()) return@launch
                        for (webhook in webhooks) {
                            if (webhook.triggerStatus == status &&
                                webhook.webhookUrl.startsWith("https://")
                            ) {
                                val data =
                                    WebhookData.SyncEvent(status, checkedFiles, transferredFiles, deletedFiles)
                                val properties = webhooksRepoV2.getWebhookPropertiesByWebhookId(webhook.id)
                                    .associate { it.propName to it.propValue }

                                // The V2 row goes in under webhookV2, which makes the worker save
                                // the result with upsertWebhook instead of the V1 update.
                                val job = WebhookJob.WebhookJobSync(
                                    folderPairInfo.name,
                                    data,
                                    webhook.httpMethod,
                                    webhook.bodyType,
                                    webhook.webhookUrl,
                                    properties,
                                    webhookV2 = webhook
                                )
                                tasks.send(job)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            AppLog.logger.error(TAG, ex, "Error fetching webhooks")
        }
    }

    private fun triggerWebhook(webhookId: Int, dynamicsProps: Map<String, String>) {
        try {
            AppLog.logger.info(
                TAG,
                "Calling webhook with id: $webhookId"
            )
            // Manual calls look only in the V1 repository and skip the trigger-status and https
            // checks applied to sync webhooks.
            scope.launch {
                // Load webhook from db
                val webhook = webhooksRepoV1.getWebhook(webhookId)
                if (webhook == null) {
                    AppLog.logger.info(TAG, "No webhook found")
                    return@launch
                }
                // A stored value that matches a key of dynamicsProps is swapped for the caller's
                // value. The pair (target, dest) with dynamicsProps {dest to /tmp/a} is sent as
                // target=/tmp/a, while values with no match go out unchanged.
                val properties = webhooksRepoV1.getWebhookPropertiesByWebhookId(webhook.id).associate {
                    // If property value is in dynamicsProps replace the value with the one from dynamicsProps
                    if (dynamicsProps.containsKey(it.propValue)) {
                        it.propName to (dynamicsProps[it.propValue] ?: "")
                    } else {
                        it.propName to it.propValue
                    }
                }

                val job = WebhookJob.WebhookJobDefault(
                    webhook.name,
                    webhook.httpMethod,
                    webhook.bodyType,
                    webhook.webhookUrl,
                    properties,
                    webhook
                )
                tasks.send(job)
            }
        } catch (ex: Exception) {
            AppLog.logger.error(TAG, ex, "Error calling webhook for id")
        }
    }

    /**
     * Builds the request from the built-in sync fields plus the webhook's own properties, sends
     * it, then stamps the originating row with the time and response code.
     */
    private suspend fun processWebhookForSyncEvent(job: WebhookJob.WebhookJobSync) {
        try {
            AppLog.logger.info(
                TAG,
                "Calling webhook for folderPair ${job.name} for event ${job.data.status} " +
                        "with method ${job.httpMethod} for url: ${job.webhookUrl}"
            )

            // Only the exact string POST sends a body; any other method value, such as post or
            // PUT, falls through to a plain GET of the URL.
            val response = if (job.httpMethod == "POST") {

                // Any body type other than the exact form-encoding string is sent as JSON.
                when (job.bodyType) {
                    "application/x-www-form-urlencoded" -> {
                        val formBody = FormBody.Builder()
                            .apply {
                                add("folderPairName", job.name)
                                add("syncStatus", job.data.status.toString())
                                // Each count is added only when present, so status-only events
                                // produce just the folder pair name and status fields.
                                job.data.checkedFiles?.let {
                                    add(
                                        "checkedFiles",
                                        it.toString()
                                    )
                                }
                                job.data.transferredFiles?.let {
                                    add(
                                        "transferredFiles",
                                        it.toString()
                                    )
                                }
                                job.data.deletedFiles?.let {
                                    add(
                                        "deletedFiles",
                                        it.toString()
                                    )
                                }
                                // Custom properties are added after the built-in fields. In the
                                // form body a property with a built-in name adds a second field
                                // with that name.
                                for (prop in job.properties)
                                    add(prop.key, prop.value)
                            }.build()
                        webhookService.postWebhook(job.webhookUrl, formBody)

                    }

                    else -> {
                        // In JSON the counts are numbers while custom properties are strings. A
                        // property with the same name as a built-in field replaces that field,
                        // because JsonObject.add overwrites an existing member.
                        val jsonBodyRequest = JsonObject().apply {
                            add("folderPairName", JsonPrimitive(job.name))
                            add("syncStatus", JsonPrimitive(job.data.status.toString()))
                            job.data.checkedFiles?.let {
                                add("checkedFiles", JsonPrimitive(it))
                            }
                            job.data.transferredFiles?.let {
                                add("transferredFiles", JsonPrimitive(it))
                            }
                            job.data.deletedFiles?.let {
                                add("deletedFiles", JsonPrimitive(it))
                            }
                            for (prop in job.properties)
                                add(prop.key, JsonPrimitive(prop.value))
                        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

                        webhookService.postWebhook(job.webhookUrl, jsonBodyRequest)
                    }
                }
            } else {
                webhookService.getWebhook(job.webhookUrl)
            }

            // Only one of the two rows is set, depending on which repository the webhook came
            // from. Any returned HTTP code, including error codes, is recorded, whereas an
            // exception skips this write entirely.
            job.webhookV1?.apply {
                lastRun = Date()
                lastRunResponseCode = response.code().toString()
                webhooksRepoV1.updateWebhook(this)
            }
            job.webhookV2?.apply {
                lastRun = Date()
                lastRunResponseCode = response.code().toString()
                webhooksRepoV2.upsertWebhook(this)
            }
            AppLog.logger.info(TAG, "Webhook result: ${response.code()}: ${response.message()}")
        } catch (ex: Exception) {
            // Failures are logged and swallowed so the worker loop keeps receiving later jobs.
            AppLog.logger.warn(TAG, ex, "Error calling webhook")
        }
    }

    private suspend fun processWebhook(job: WebhookJob.WebhookJobDefault) {
        try {
            AppLog.logger.info(
                TAG,
                "Calling webhook for for webhook ${job.webhook.id} with method ${job.httpMethod} " +
                        "for url: ${job.webhookUrl}"
            )
            val response = if (job.httpMethod == "POST") {
                when (job.bodyType) {
                    "application/x-www-form-urlencoded" -> {
                        // Manual webhooks send only their configured properties; no folder pair,
                        // status or count fields are added.
                        val formBody = FormBody
                            .Builder()
                            .apply {
                                for (prop in job.properties)
                                    add(prop.key, prop.value)
                            }
                            .build()
                        webhookService.postWebhook(job.webhookUrl, formBody)
                    }

                    else -> {
                        val jsonBodyRequest = JsonObject().apply {
                            for (prop in job.properties)
                                add(prop.key, JsonPrimitive(prop.value))
                        }.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

                        webhookService.postWebhook(job.webhookUrl, jsonBodyRequest)
                    }
                }
            } else {
                webhookService.getWebhook(job.webhookUrl)
            }
            // Manual jobs always hold a V1 row, so the result is saved through the V1 repository.
            job.webhook.lastRun = Date()
            job.webhook.lastRunResponseCode = response.code().toString()
            webhooksRepoV1.updateWebhook(job.webhook)
            AppLog.logger.info(TAG, "Webhook result: ${response.code()}: ${response.message()}")
        } catch (ex: Exception) {
            AppLog.logger.warn(TAG, ex, "Error calling webhook")
        }
    }
}
