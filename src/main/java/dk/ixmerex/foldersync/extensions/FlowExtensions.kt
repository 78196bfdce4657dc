package dk.ixmerex.foldersync.extensions

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Throttle a [Flow]
 *
 */
fun <T> Flow<T>.throttle(intervalMillis : Int): Flow<T> = flow {
    // lastEmit is the earliest time the next value may pass at once. With 500 ms, a value at 1000
    // passes and values before 1500 are held.
    coroutineScope {
        val ctx = coroutineContext
        var lastEmit = 0L

        var jobInQueue : Deferred<Unit>? = null

        collect {
            val now = System.currentTimeMillis()

            if (lastEmit < now) {
                lastEmit = now + intervalMillis

                emit(it)
                jobInQueue?.cancel()
            } else {
                // Remember the scheduled time so a newer value can supersede this one
                val scheduledTime = lastEmit
                jobInQueue?.cancel()
                // A held value waits out the window. Each newer value cancels the pending one, so
                // only the latest held value is sent.
                // The job runs in the collector's context, so lastEmit is not read and written
                // from another dispatcher's threads.
                jobInQueue = async {
                    delay(lastEmit - now)

                    if (scheduledTime == lastEmit) {
                        lastEmit = System.currentTimeMillis() + intervalMillis
                        // Emit back on the collector's context, because a flow may not emit from
                        // another dispatcher.
                        withContext(ctx) {
                            emit(it)
                        }
                    }
                }
            }
        }
    }
}
