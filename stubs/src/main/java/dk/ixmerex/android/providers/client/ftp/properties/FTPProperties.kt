// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.ftp.properties.FTPProperties.
package dk.ixmerex.android.providers.client.ftp.properties

import dk.ixmerex.android.providers.enums.Charset

class FTPProperties(
    val host: String,
    val port: Int,
    val initialFolder: String,
    val username: String,
    val password: String,
    val activeMode: Boolean,
    val protocol: String,
    val allowSelfSigned: Boolean,
    val insecureCiphers: Boolean,
    val charset: Charset?,
    val disableCompression: Boolean,
    val forceMlsd: Boolean,
    val disableSslCommonNameCheck: Boolean,
    val connectionTimeout: Int,
) {
    /** The port, or the protocol's default when none is set (990 for implicit FTPS, else 21). */
    val validPort: Int get() = if (port > 0) port else if (protocol.equals("ftps", true)) 990 else 21
}
