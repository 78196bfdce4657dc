// Replaces the maker's storage-provider library types dk.ixmerex.android.providers.file.StorageLocation
// and StorageLocationType.
package dk.ixmerex.android.providers.file

enum class StorageLocationType { ROOT, HOME, DEVICE }

data class StorageLocation(
    val type: StorageLocationType,
    val locationPath: String,
    val displayName: String?,
    val freeSpace: String? = null,
    val totalSpace: String? = null,
)
