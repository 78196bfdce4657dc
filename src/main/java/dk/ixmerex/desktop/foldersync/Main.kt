/*
 * Starts the desktop program: it builds FolderSyncApp on the data folder, so every service is open
 * before any window appears. It then shows one window with the automation screen, and closing the
 * window or going back from that screen ends the application.
 */
package dk.ixmerex.desktop.foldersync

import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dk.ixmerex.foldersync.automation.AutomationApp
import java.io.File

/** The data folder: system property foldersync.data, else .foldersync in the user's home. */
fun dataFolder(): File =
    File(System.getProperty("foldersync.data") ?: File(System.getProperty("user.home"), ".foldersync").path)

fun main() {
    // Built outside application {}, so the whole service graph is created once and not again on
    // recomposition.
    val app = FolderSyncApp(dataFolder())
    application {
        Window(onCloseRequest = ::exitApplication, title = app.preferences.appName) {
            AutomationApp(
                automationStore = app.automationStore,
                folderPairRepo = app.database.folderPairV2Repo,
                webhookRepo = app.database.webhookRepo,
                eventLogRepo = app.database.automationEventLogRepo,
                eventRepo = app.database.automationEventRepo,
                onBack = ::exitApplication,
            )
        }
    }
}
