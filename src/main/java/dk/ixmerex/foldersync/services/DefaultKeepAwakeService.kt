package dk.ixmerex.foldersync.services

class DefaultKeepAwakeService : KeepAwakeService {
    override fun setKeepAwake(enabled: Boolean) {
    }

    override fun release()  {
    }

    /**
     * The returned messenger discards every message and its release does nothing; tag and useWifiForLock
     * are ignored, as a desktop needs no wake lock.
     */
    override fun acquireWakeLock(tag: String, useWifiForLock: Boolean): SyncMessenger {
        return object : SyncMessenger {
            override fun showMessage(text: String) {
            }

            override fun release(tag: String) {
            }
        }
    }
}
