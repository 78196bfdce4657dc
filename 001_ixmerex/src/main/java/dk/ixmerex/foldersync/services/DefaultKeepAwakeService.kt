package dk.ixmerex.foldersync.services

class DefaultKeepAwakeService : KeepAwakeService {
    override fun setKeepAwake(enabled: Boolean) {
    }

    override fun releaseLock()  {
    }

    /**
     * The returned messenger discards every message; tag and enabled are ignored.
     */
    override fun acquireLockInstance(tag: String, enabled: Boolean): SyncMessenger {
        return object : SyncMessenger {
            override fun showMessage(text: String) {
            }
        }
    }
}
