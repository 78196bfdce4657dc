// Replaces the maker's dk.ixmerex.kotlin.util.math.MathUtil.
package dk.ixmerex.kotlin.util.math

object MathUtil {
    fun percentage(done: Int, total: Int): Int = if (total <= 0) 0 else (done * 100L / total).toInt()
}
