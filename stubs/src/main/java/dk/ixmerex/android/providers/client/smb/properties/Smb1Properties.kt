// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.smb.properties.Smb1Properties.
package dk.ixmerex.android.providers.client.smb.properties

class Smb1Properties(
    val host: String,
    val port: Int,
    val initialFolder: String,
    val username: String,
    val password: String,
    val domain: String,
    val activeMode: Boolean,
) {
    val validPort: Int get() = if (port > 0) port else 445
}
