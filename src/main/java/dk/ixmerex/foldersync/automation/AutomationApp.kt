package dk.ixmerex.foldersync.automation

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import dk.ixmerex.foldersync.database.repo.WebhookRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventLogRepo
import dk.ixmerex.foldersync.database.repo.automation.AutomationEventRepo
import dk.ixmerex.foldersync.database.repo.v2.FolderPairV2Repo

/**
 * The automation screen; its "show logs" opens the event log of one event (or of all, -1), and
 * back from there returns to it.
 */
@Composable
fun AutomationApp(
    automationStore: AutomationStore,
    folderPairRepo: FolderPairV2Repo,
    webhookRepo: WebhookRepo,
    eventLogRepo: AutomationEventLogRepo,
    eventRepo: AutomationEventRepo,
    onBack: () -> Unit,
) {
    val viewModel = remember { AutomationViewModel(automationStore, folderPairRepo, webhookRepo) }
    var logsEventId by remember { mutableStateOf<Int?>(null) }

    MaterialTheme {
        when (val eventId = logsEventId) {
            null -> AutomationScreen(
                viewModel = viewModel,
                onBack = onBack,
                onShowLogs = { logsEventId = it }
            )
            // A new log view model each time the log opens, so it shows the current entries.
            else -> AutomationLogListScreen(
                model = remember(eventId) {
                    AutomationLogListViewModel(SavedStateHandle(mapOf("eventId" to eventId)), eventLogRepo, eventRepo)
                },
                onBackClick = { logsEventId = null }
            )
        }
    }
}
