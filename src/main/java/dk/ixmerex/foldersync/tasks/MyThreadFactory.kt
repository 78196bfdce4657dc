package dk.ixmerex.foldersync.tasks

import dk.ixmerex.kotlin.core.logging.AppLog
import dk.ixmerex.kotlin.core.logging.tag
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeoutException

class MyThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable)
        // This handler replaces the default one on every created thread, and only a
        // TimeoutException is suppressed; any other exception is logged.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { t: Thread, e: Throwable ->
            if (e is TimeoutException) {
                AppLog.e(tag, e, "Suppressing unhandled TimeoutException thrown in thread")
            } else {
                AppLog.e(tag, e, "Unhandled exception thrown in thread ${t.name}")
            }
        }
        thread.priority = Thread.NORM_PRIORITY
        return thread
    }
}
