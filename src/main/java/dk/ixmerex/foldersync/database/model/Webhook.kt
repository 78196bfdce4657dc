/*
 * Webhook settings tied to a folder pair, defaulting to POST, an application/json body type and
 * SyncOK trigger status, with last run time and response code null until set.
 */
package dk.ixmerex.foldersync.database.model

import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date

data class Webhook(
    var id: Int = 0,
    val folderPair: FolderPair? = null,
    var name: String = "",
    var webhookUrl: String = "",
    var httpMethod: String = "POST",
    var bodyType: String = "application/json",
    var triggerStatus: SyncStatus = SyncStatus.SyncOK,
    var lastRun: Date? = null,
    var lastRunResponseCode: String? = null
)
