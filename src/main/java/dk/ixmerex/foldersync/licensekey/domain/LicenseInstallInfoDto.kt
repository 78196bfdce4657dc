/*
 * Request body pairing a license key with an install id under matching JSON names.
 */
package dk.ixmerex.foldersync.licensekey.domain

import com.google.gson.annotations.SerializedName

data class LicenseInstallInfoDto(
    @SerializedName("licenseKey")
    var licenseKey: String,
    @SerializedName("installId")
    var installId: String
)
