// Replaces the maker's storage-provider library object dk.ixmerex.android.providers.file.ProgressCalculator.
package dk.ixmerex.android.providers.file

object ProgressCalculator {
    fun calculatePercent(progress: Long, total: Long): Int = if (total <= 0) 0 else (progress * 100 / total).toInt()
}
