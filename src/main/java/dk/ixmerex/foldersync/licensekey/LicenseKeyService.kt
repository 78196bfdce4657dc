/*
 * Defines the contract for license status: read-only flags and remaining days, plus suspending
 * calls to validate, activate, refresh or deactivate a key, and a plain reset.
 */
package dk.ixmerex.foldersync.licensekey

import dk.ixmerex.foldersync.licensekey.domain.LicenseKeyState

interface LicenseKeyService {

    val isLicensed: Boolean
    val isTrialActive: Boolean
    val isActivated: Boolean
    val isUpdateAllowed: Boolean
    val isOnline: Boolean
    val daysRemaining: Int?

    suspend fun validateLicenseKey(key: String): LicenseKeyState?
    suspend fun activateLicenseKey(key: String): LicenseKeyState?
    suspend fun refreshLicenseState()
    suspend fun deactivateLicense()
    fun reset()
}
