/*
 * Carries the code and host name from an authorization callback, with optional error fields that
 * are exposed only as one joined message.
 */
package dk.ixmerex.foldersync.services

data class AuthCallbackData(
    val code: String,
    val hostName: String?,
    private val error: String?,
    private val errorDescription: String?,
    private val errorUri: String?
) {
    /**
     * Appends each non-null error part with a line break, so with all three null the result is
     * empty.
     */
    val errorMessage get() : String {
        val buffer = StringBuffer()
        error?.let { buffer.appendLine(it) }
        errorDescription?.let { buffer.appendLine(it) }
        errorUri?.let { buffer.appendLine(it) }
        return buffer.toString()
    }
}
