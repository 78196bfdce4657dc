/*
 * Lists restore outcomes: a successful import, or a missing file, an Android version that is too
 * old, or a disabled restore.
 */
package dk.ixmerex.foldersync.restore

enum class RestoreStatus {
    FileImported,
    FileNotFound,
    AndroidVersionTooOld,
    Disabled
}
