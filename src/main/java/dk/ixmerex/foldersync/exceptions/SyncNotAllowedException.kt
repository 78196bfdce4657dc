/*
 * Carries a SyncAllowCheck for handlers, and the exception itself has no message.
 */
package dk.ixmerex.foldersync.exceptions

import dk.ixmerex.foldersync.domain.models.SyncAllowCheck

class SyncNotAllowedException(val syncAllowCheck: SyncAllowCheck) : Exception()
