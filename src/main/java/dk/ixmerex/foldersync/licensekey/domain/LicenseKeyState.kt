/*
 * Possible key states, read from the check reply and returned by the service.
 */
package dk.ixmerex.foldersync.licensekey.domain

enum class LicenseKeyState {
    VALID,
    EXPIRED,
    REVOKED,
    IN_USE,
    NOT_FOUND
}
