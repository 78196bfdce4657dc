/*
 * Holds a webhook as the UI shows and edits it: its URL, its HTTP method and body type, the sync
 * status that triggers it, its last run and response code, and its parameters.
 */
package dk.ixmerex.foldersync.domain.uidto

import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date

data class WebhookUiDto(
    val id: Int,
    val name: String = "",
    val webhookUrl: String = "",
    var httpMethod: String = "POST",
    var bodyType: String = "application/json",
    val triggerStatus: SyncStatus = SyncStatus.SyncOK,
    val lastRun: Date? = null,
    val lastRunResponseCode: String? = null,
    val parameters: List<WebhookPropertyUiDto> = emptyList(),
)
