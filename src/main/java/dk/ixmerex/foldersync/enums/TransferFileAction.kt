package dk.ixmerex.foldersync.enums

/**
 * Defines actions to be taken for files in a given source path.
 * Actions include copying or moving files, with an additional step to rename files if a file with the same name exists in the target path.
 */
enum class TransferFileAction {
    CopyRenameIfExists,
    MoveRenameIfExists
}
