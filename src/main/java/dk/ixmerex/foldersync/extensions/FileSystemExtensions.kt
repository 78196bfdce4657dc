/*
 * Formats byte counts for display, choosing the unit by powers of 1000 but dividing by powers of
 * 1024.
 */
package dk.ixmerex.foldersync.extensions

fun Long.formatFileSize(includeUnit: Boolean = true): String {
    // For example, 1500 bytes gives 1.46 and prints "1.5 KB". A negative size gives "0" with no
    // unit, and the decimal separator follows the default locale.
    return if (this >= 1000000000) {
        String.format(
            if (includeUnit) "%.1f GB" else "%.1f",
            this.toFloat() / (1024 * 1024 * 1024)
        )
    } else if (this >= 1000000) {
        String.format(
            if (includeUnit) "%.1f MB" else "%.1f",
            this.toFloat() / (1024 * 1024)
        )
    } else if (this >= 1000) {
        String.format(if (includeUnit) "%.1f KB" else "%.1f", this.toFloat() / 1024)
    } else if (this >= 0) {
        String.format(if (includeUnit) "%d B" else "%d", this)
    } else {
        "0"
    }
}

fun Long.formatFileSizeWithFallback(fallback: String): String {
    // A size of -1 returns fallback, and other negatives give "0". Sizes round to whole units, so
    // 1536 bytes gives "2 KB".
    return if (this == -1L) {
        fallback
    } else if (this >= 1000000000) {
        String.format("%.0f GB", this.toFloat() / (1024 * 1024 * 1024))
    } else if (this >= 1000000) {
        String.format("%.0f MB", this.toFloat() / (1024 * 1024))
    } else if (this >= 1000) {
        String.format("%.0f KB", this.toFloat() / 1024)
    } else if (this >= 0) {
        String.format("%d B", this)
    } else {
        "0"
    }
}
