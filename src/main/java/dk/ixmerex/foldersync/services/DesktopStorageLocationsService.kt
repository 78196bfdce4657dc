/*
 * Builds the desktop's list of storage locations: filesystem roots, the user home when it is not
 * itself a root, and removable USB drives, with free and total space formatted from the LongStore.
 * Each scan publishes the list into a StateFlow that getStorageInfo exposes, so collectors see
 * every rescan. Construction registers a drive listener and runs a first scan. After that, each
 * device event, refresh, refreshStorageLocations or direct getProviders call rescans everything
 * and republishes the result.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.android.providers.file.StorageLocation
import dk.ixmerex.android.providers.file.StorageLocationType
import dk.ixmerex.foldersync.extensions.formatFileSize
import dk.ixmerex.foldersync.store.LongStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.samuelcampos.usbdrivedetector.USBDeviceDetectorManager
import net.samuelcampos.usbdrivedetector.events.USBStorageEvent
import java.io.File

class DesktopStorageLocationsService(
    private val diskSpaceProvider: LongStore
) : StorageInfoProvider {

    private val deviceMonitor = USBDeviceDetectorManager()
    /**
     * Holds a default StorageInfoWrapper until the scan in init replaces its storage list.
     */
    private val storageInfo = MutableStateFlow(
        StorageInfoWrapper()
    )
    private val storageInfoState: StateFlow<StorageInfoWrapper> = storageInfo

    init {
        // Any drive event triggers a full rescan; the event's contents are not read.
        deviceMonitor.addDriveListener(this::onDeviceChanged)
        refreshStorageLocations()
    }

    private fun onDeviceChanged(event: USBStorageEvent) {
        refreshStorageLocations()
    }

    fun refreshStorageLocations() {
        getProviders()
    }

    override fun getStorageInfo(): StateFlow<StorageInfoWrapper> {
        return storageInfoState
    }

    override fun refresh() {
        refreshStorageLocations()
    }

    override fun getProviders(): List<StorageLocation> {
        val providers = mutableListOf<StorageLocation>()

        // Collect root locations
        val rootsList = File.listRoots().map { it.absolutePath }.toMutableList()
        rootsList.forEach {
            // Sizes are read from diskSpaceProvider by absolute path; a path it cannot read gets
            // null sizes.
            providers += StorageLocation(
                type = StorageLocationType.ROOT,
                locationPath = it,
                displayName = it,
                freeSpace = diskSpaceProvider.getFreeSpaceInBytes(it)?.formatFileSize(),
                totalSpace = diskSpaceProvider.getTotalSpaceInBytes(it)?.formatFileSize()
            )
        }

        // Collect home location
        val userHome = File(System.getProperty("user.home")).absolutePath
        // Home is skipped only when its absolute path equals a root exactly, for example a home of
        // "/" on a system whose only root is "/". HOME entries carry no space figures.
        if (!rootsList.contains(userHome)) {
            providers += StorageLocation(
                type = StorageLocationType.HOME,
                locationPath = userHome,
                displayName = userHome
            )
        }

        // Removable drives come from the detector's current list, named by device name and located
        // by their root directory's absolute path.
        deviceMonitor.removableDevices.forEach {
            providers += StorageLocation(
                type = StorageLocationType.DEVICE,
                locationPath = it.rootDirectory.absolutePath,
                displayName = it.deviceName,
                freeSpace = diskSpaceProvider.getFreeSpaceInBytes(it.rootDirectory.absolutePath)?.formatFileSize(),
                totalSpace = diskSpaceProvider.getTotalSpaceInBytes(it.rootDirectory.absolutePath)?.formatFileSize()
            )
        }

        // copy keeps the wrapper's other fields and replaces only the storage list. Writing value
        // emits the new state to collectors of the StateFlow.
        storageInfo.value = getStorageInfo().value.copy(
            storage = providers
        )

        return providers
    }
}
