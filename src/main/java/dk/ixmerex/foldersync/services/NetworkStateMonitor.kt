/*
 * Contract for watching network state through a StateFlow, checking connectivity directly,
 * allowing or disallowing network use, and forcing a refresh.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import kotlinx.coroutines.flow.StateFlow

interface NetworkStateMonitor {
    fun getNetworkState(): StateFlow<NetworkStateInfo>
    fun setNetworkAllowed(allowed: Boolean)
    fun isConnected(): Boolean
    fun refresh()
}
