package dk.ixmerex.foldersync.services

import dk.ixmerex.foldersync.domain.models.NetworkStateInfo
import dk.ixmerex.foldersync.enums.NetworkState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DefaultNetworkManager : NetworkStateMonitor {

    /**
     * Builds a new flow on each call, always connected over Wi-Fi, so collectors never
     * see changes.
     */
    override fun getNetworkState(): StateFlow<NetworkStateInfo> =
        MutableStateFlow(
            NetworkStateInfo(
                NetworkState.CONNECTED_WIFI,
                false,
                false,
                null
            )
        )

    override fun refresh() {

    }

    override fun setNetworkAllowed(state: Boolean) {

    }

    override fun isConnected(): Boolean = true
}
