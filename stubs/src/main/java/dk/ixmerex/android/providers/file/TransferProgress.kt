// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.file.TransferProgress.
package dk.ixmerex.android.providers.file

import dk.ixmerex.kotlin.core.ProviderOptions
import java.util.concurrent.CancellationException

/** Reports the bytes moved of one transfer to [onProgress]; stops the transfer when [options] is cancelled. */
class TransferProgress(
    val totalSize: Long,
    private val options: ProviderOptions,
    private val onProgress: (progress: Long, totalSize: Long, startTimeMs: Long) -> Unit,
) {
    private val startTimeMs = System.currentTimeMillis()

    fun update(progress: Long) {
        if (options.isCancelled()) throw CancellationException("Transfer cancelled")
        onProgress(progress, totalSize, startTimeMs)
    }

    companion object {
        fun empty(): TransferProgress = TransferProgress(0L, ProviderOptions.create()) { _, _, _ -> }
    }
}
