package dk.ixmerex.foldersync.services

class DefaultKeepAwakeService : KeepAwakeService {
    override fun setKeepAwake(enabled: Boolean) {
    }

    override fun release()  {
    }

    /**
     * The returned wake lock discards every message and its release does nothing; tag and useWifiForLock
     * are ignored, as a desktop needs no wake lock.
     */
    override fun acquireWakeLock(tag: String, useWifiForLock: Boolean): WakeLock {
        return object : WakeLock {
            override fun showMessage(text: String) {
            }

            override fun release(tag: String) {
            }
        }
    }
}
