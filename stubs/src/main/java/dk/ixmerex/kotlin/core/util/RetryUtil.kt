// Replaces the maker's dk.ixmerex.kotlin.core.util.RetryUtil.
package dk.ixmerex.kotlin.core.util

object RetryUtil {
    /** Runs [block]; after a failure it is run again, at most [times] more times, the last failure thrown. */
    fun <T> retry(times: Int, block: () -> T): T {
        repeat(times) {
            try {
                return block()
            } catch (e: Exception) {
                // next attempt
            }
        }
        return block()
    }
}
