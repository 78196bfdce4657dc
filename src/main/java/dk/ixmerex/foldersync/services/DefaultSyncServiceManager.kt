/*
 * Start and stop do nothing, so this controller runs no sync service.
 */
package dk.ixmerex.foldersync.services

class DefaultSyncServiceManager : ServiceController {
    override fun stop() {
    }

    override fun start() {
    }
}
