/*
 * Gson-mapped reply to activate and check: a validity flag, a key state and a numeric expiry.
 */
package dk.ixmerex.foldersync.licensekey.domain

import com.google.gson.annotations.SerializedName

data class LicenseKeyCheckDto(
    @SerializedName("valid")
    var valid: Boolean,
    @SerializedName("state")
    var state: LicenseKeyState,
    @SerializedName("expires")
    var expires: Long
)
