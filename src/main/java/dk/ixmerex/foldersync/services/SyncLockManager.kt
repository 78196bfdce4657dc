package dk.ixmerex.foldersync.services

import java.util.concurrent.locks.ReentrantLock

/**
 * Lets one sync work at a time: lock() waits while another sync holds the lock. unlock() does
 * nothing when this thread does not hold it, so a task that ended before lock() can still call it.
 */
class SyncLockManager {
    private val lock = ReentrantLock()

    fun lock() {
        lock.lock()
    }

    fun unlock() {
        if (lock.isHeldByCurrentThread) {
            lock.unlock()
        }
    }
}
