/*
 * Wraps an optional callback so that an absent one can be held as state.
 */
package dk.ixmerex.foldersync.services

data class AuthCallbackWrapper(val data: AuthCallbackData? = null) {
    fun copyWith(data: AuthCallbackData?): AuthCallbackWrapper {
        return AuthCallbackWrapper(data)
    }
}
