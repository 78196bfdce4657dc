// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.smb.properties.Smb2Properties.
package dk.ixmerex.android.providers.client.smb.properties

class Smb2Properties(
    val host: String,
    val port: Int,
    val initialFolder: String,
    val username: String,
    val password: String,
    val domain: String,
    val enableDFS: Boolean,
    val isSmb3: Boolean,
    val encrypt: Boolean,
    val connectionTimeout: Int,
) {
    val validPort: Int get() = if (port > 0) port else 445
}
