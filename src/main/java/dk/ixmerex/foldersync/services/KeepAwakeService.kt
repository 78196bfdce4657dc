package dk.ixmerex.foldersync.services

interface KeepAwakeService {
    /**
     * useWifiForLock stays false unless a caller passes true.
     */
    fun acquireWakeLock(tag: String, useWifiForLock: Boolean = false): SyncMessenger
    fun setKeepAwake(keepAwake: Boolean)
    fun release()
}
