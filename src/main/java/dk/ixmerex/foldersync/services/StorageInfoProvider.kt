/*
 * Exposes storage info as a StateFlow, a refresh call, and the storage locations.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.android.providers.file.StorageLocation
import kotlinx.coroutines.flow.StateFlow

interface StorageInfoProvider  {
    fun refresh()
    fun getStorageInfo(): StateFlow<StorageInfoWrapper>
    fun getProviders(): List<StorageLocation>
}
