/*
 * Serializable license record; every field defaults to null, so any may be absent.
 */
package dk.ixmerex.foldersync.licensekey.domain

import kotlinx.serialization.Serializable

@Serializable
data class LicenseInfo(
    val licenseKey: String? = null,
    val lastChecked: String? = null,
    val updatesExpires: String? = null,
    val status: String? = null
)
