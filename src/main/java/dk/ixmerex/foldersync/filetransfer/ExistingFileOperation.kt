/*
 * Tells transferFile whether to keep, delete or rename an existing target.
 */
package dk.ixmerex.foldersync.filetransfer

enum class ExistingFileOperation {
    None, DeleteExisting, RenameExisting
}
