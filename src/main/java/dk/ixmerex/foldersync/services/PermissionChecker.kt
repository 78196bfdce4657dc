package dk.ixmerex.foldersync.services

/**
 * A desktop program asks for no storage permissions: the file system's own access rights apply,
 * so both checks pass.
 */
class PermissionChecker {
    fun hasWritePermission(): Boolean = true

    fun hasManageFilesPermission(): Boolean = true
}
