/*
 * Configures an HTTP webhook for a folder pair and one trigger status, defaulting to a JSON POST;
 * the last-run fields start null.
 */
package dk.ixmerex.foldersync.database.model.v2

import dk.ixmerex.foldersync.enums.SyncStatus
import java.util.Date

data class Webhook(
    var id: Int = 0,
    val folderPair: FolderPair,
    val name: String = "",
    val webhookUrl: String = "",
    val httpMethod: String = "POST",
    val bodyType: String = "application/json",
    val triggerStatus: SyncStatus = SyncStatus.SyncOK,
    var lastRun: Date? = null,
    var lastRunResponseCode: String? = null
)
