/*
 * Contract for a service that can be started and stopped.
 */
package dk.ixmerex.foldersync.services

interface ServiceLifecycle {
    fun start()
    fun stop()
}
