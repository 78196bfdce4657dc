// Replaces the maker's dk.ixmerex.kotlin.core.util.RetryUtil.
package dk.ixmerex.kotlin.core.util

import java.util.concurrent.CancellationException

object RetryUtil {
    /**
     * Runs [block]; after a failure it is run again, at most [times] more times, the last failure
     * thrown. A cancellation is thrown at once, never retried.
     */
    fun <T> retry(times: Int, block: () -> T): T {
        repeat(times) {
            try {
                return block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // next attempt
            }
        }
        return block()
    }
}
