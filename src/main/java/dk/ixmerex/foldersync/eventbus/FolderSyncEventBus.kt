/*
 * Implements the bus with a single MutableSharedFlow that collectors see only as read-only.
 */
package dk.ixmerex.foldersync.eventbus

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class FolderSyncEventBus : EventBus {

    /**
     * With the default settings, emit suspends until every current collector has taken the event,
     * and an event sent while nothing is collecting is dropped.
     */
    private val mutableEvents = MutableSharedFlow<AppEvent>()
    private val sharedEvents = mutableEvents.asSharedFlow()

    override val events: SharedFlow<AppEvent>
        get() = sharedEvents

    override suspend fun emit(event: AppEvent) {
        mutableEvents.emit(event)
    }
}
