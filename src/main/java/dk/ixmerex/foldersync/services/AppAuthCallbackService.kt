/*
 * Holds the latest authorization callback in a state flow that observers collect, where posting
 * replaces it and clearing resets it to an empty wrapper.
 */
package dk.ixmerex.foldersync.services

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AppAuthCallbackService : AuthCallbackHandler {

    private val _callbackState = MutableStateFlow(AuthCallbackWrapper())
    override val authCallback: StateFlow<AuthCallbackWrapper> = _callbackState

    override fun postAuthCallback(data: AuthCallbackData) {
        // A callback with the same code as the current one is dropped, even if its other fields
        // differ, so one code is emitted once.
        if (data.code != authCallback.value.data?.code) {
            _callbackState.value = authCallback.value.copyWith(data)
        }
    }

    override fun clearAuthCallback() {
        _callbackState.value = authCallback.value.copyWith(data = null)
    }
}
