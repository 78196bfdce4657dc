/*
 * Runs queued tasks on MyThreadFactory threads, with one core and one maximum thread by default;
 * before each task, a worker blocks while paused is set.
 */
package dk.ixmerex.foldersync.tasks

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * ThreadPoolExecutor whose worker threads wait before running a task while the executor is paused.
 */
class MyThreadPoolExecutor(
    corePoolSize: Int = 1,
    maximumPoolSize: Int = 1,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>
) : ThreadPoolExecutor(
    corePoolSize,
    maximumPoolSize,
    keepAliveTime,
    unit,
    workQueue,
    MyThreadFactory()
) {
    private var paused = false
    private val pauseLock = ReentrantLock()
    private val resumeCondition = pauseLock.newCondition()
    override fun beforeExecute(t: Thread, r: Runnable) {
        super.beforeExecute(t, r)
        pauseLock.lock()
        try {
            // A loop, not an if, because await can return spuriously while paused still holds.
            while (paused) resumeCondition.await()
        } catch (e: InterruptedException) {
            // Sets again the interrupt status that await cleared; the task then runs anyway.
            t.interrupt()
        } finally {
            pauseLock.unlock()
        }
    }
}
