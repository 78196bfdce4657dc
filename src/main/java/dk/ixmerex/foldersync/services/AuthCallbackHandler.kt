/*
 * Holds an auth callback as observable state that callers can post and later clear.
 */
package dk.ixmerex.foldersync.services

import kotlinx.coroutines.flow.StateFlow

interface AuthCallbackHandler {
    val authCallback: StateFlow<AuthCallbackWrapper>
    fun postAuthCallback(data: AuthCallbackData)
    fun clearAuthCallback()
}
