package dk.ixmerex.foldersync.services

interface AutoSyncController {
    fun setAutoSync(enabled: Boolean)
    fun runSync()
    fun isAutoSyncEnabled(): Boolean
}
