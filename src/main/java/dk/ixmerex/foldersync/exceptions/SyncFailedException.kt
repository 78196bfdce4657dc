/*
 * Carries a SyncStatus for handlers to inspect, while the message and cause stay null.
 */
package dk.ixmerex.foldersync.exceptions

import dk.ixmerex.foldersync.enums.SyncStatus

class SyncFailedException(val syncStatus: SyncStatus) : Exception()
