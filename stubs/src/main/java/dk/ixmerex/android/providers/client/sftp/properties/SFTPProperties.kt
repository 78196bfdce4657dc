// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.sftp.properties.SFTPProperties.
package dk.ixmerex.android.providers.client.sftp.properties

import dk.ixmerex.android.providers.enums.Charset

class SFTPProperties(
    val host: String,
    val port: Int,
    val initialFolder: String,
    val username: String,
    val password: String,
    val hostKey: String,
    val publicKeyUrl: String?,
    val keyFileUrl: String?,
    val keyFilePassword: String?,
    val charset: Charset?,
    val disableCompression: Boolean,
    val connectionTimeout: Int,
) {
    val validPort: Int get() = if (port > 0) port else 22
}
