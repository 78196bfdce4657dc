// Replaces the maker's cancellation token (dk.ixmerex.kotlin.core.ProviderOptions, also named
// util.ProviderOptions, util.CancellationToken and core.SyncContext).
package dk.ixmerex.kotlin.core

class ProviderOptions {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    fun reset() {
        cancelled = false
    }

    fun isCancelled(): Boolean = cancelled

    companion object {
        fun create(): ProviderOptions = ProviderOptions()
    }
}
