/*
 * Subscribers collect from the shared flow, and producers call the suspending emit.
 */
package dk.ixmerex.foldersync.eventbus

import kotlinx.coroutines.flow.SharedFlow

interface EventBus {
    val events: SharedFlow<AppEvent>
    suspend fun emit(event: AppEvent)
}
