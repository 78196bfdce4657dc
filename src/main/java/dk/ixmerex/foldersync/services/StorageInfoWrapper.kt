/*
 * Holds the list of storage locations, which is empty by default.
 */
package dk.ixmerex.foldersync.services

import dk.ixmerex.android.providers.file.StorageLocation

data class StorageInfoWrapper(
    val storage: List<StorageLocation> = emptyList(),
)
