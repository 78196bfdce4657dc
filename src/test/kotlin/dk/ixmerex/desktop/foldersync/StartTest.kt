/*
 * Checks that building the app on an empty temporary data folder creates logs/desktop.log there,
 * and that the log's text includes "logging enabled".
 */
package dk.ixmerex.desktop.foldersync

import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File

class StartTest {

    @Test
    fun `the program builds on a data folder and writes its log there`(@TempDir dataFolder: File) {
        FolderSyncApp(dataFolder)
        val log = File(dataFolder, "logs/desktop.log")
        assertTrue(log.readText().contains("logging enabled"), "log: ${log.readText()}")
    }
}
