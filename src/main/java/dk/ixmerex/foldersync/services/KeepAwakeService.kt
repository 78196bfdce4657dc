/*
 * Declares tagged wake-lock acquisition, a keep-awake switch and a release call.
 */
package dk.ixmerex.foldersync.services

interface KeepAwakeService {
    fun acquireWakeLock(tag: String, useWifiForLock: Boolean = false): WakeLock
    fun setKeepAwake(keepAwake: Boolean)
    fun release()
}
