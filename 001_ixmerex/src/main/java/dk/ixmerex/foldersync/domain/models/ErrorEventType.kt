package dk.ixmerex.foldersync.domain.models

/**
 * Every error event becomes an Error message event carrying the same error.
 */
fun ErrorEventType.toMessageEvent(): MessageEventType = MessageEventType.Error(this)
