/*
 * Two-method contract for starting and stopping a service.
 */
package dk.ixmerex.foldersync.services

interface ServiceController {
    fun start()
    fun stop()
}
