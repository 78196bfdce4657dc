package dk.ixmerex.foldersync.services

interface KeepAwakeService {
    /**
     * useWifiForLock stays false unless a caller passes true.
     */
    fun acquireLockInstance(tag: String, useWifiForLock: Boolean = false): SyncMessenger
    fun setKeepAwake(keepAwake: Boolean)
    fun releaseLock()
}
