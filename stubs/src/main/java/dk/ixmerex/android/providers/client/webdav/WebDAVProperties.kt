// Replaces the maker's storage-provider library class dk.ixmerex.android.providers.client.webdav.WebDAVProperties.
package dk.ixmerex.android.providers.client.webdav

import java.io.File

class WebDAVProperties(
    val host: String,
    val port: Int,
    val initialFolder: String,
    val uploadFolder: String? = null,
    val username: String,
    val password: String,
    val domain: String,
    val allowSelfSignedCert: Boolean,
    val allowInsecureCiphers: Boolean,
    val useBasicAuth: Boolean,
    val useBasicAuthUtf8: Boolean,
    val useDigestMD5Auth: Boolean,
    val useWellKnownRedirect: Boolean,
    val chunkSizeBytes: Long,
    val getMkColDisabled: Boolean,
    val disableFolderCreation: Boolean,
    val metadataSupported: Boolean,
    val isLegacy: Boolean = false,
    val clientCertFile: File? = null,
    val clientCertPassword: String? = null,
    val connectionTimeout: Int,
    val scheme: String = "https",
) {
    /** The port, or the scheme's default (80 for http, else 443) when none is set. */
    val validPort: Int get() = if (port > 0) port else if (scheme == "http") 80 else 443
}
