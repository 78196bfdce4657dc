/*
 * Enumerates the kinds of entries a sync log can record, from transfers and deletions to errors,
 * missing timestamps and folder problems, each paired with an integer code. Codes run 0 to 28 in
 * declaration order, so each code equals its ordinal.
 */
package dk.ixmerex.foldersync.enums

import java.io.Serializable

enum class SyncLogType(val code: Int) : Serializable {
    Uploaded(0),
    Downloaded(1),
    DeletedLocalFile(2),
    DeletedLocalFolder(3),
    DeletedRemoteFile(4),
    DeletedRemoteFolder(5),
    ConflictingModifications(6),
    Stacktrace(7),
    Info(8),
    Error(9),
    LocalDeletionError(10),
    RemoteDeletionError(11),
    NotSynced(12),
    FileSizeError(13),
    LocalTimestampMissing(14),
    RemoteTimestampMissing(15),
    TransferError(16),
    LocalFolderNotFound(17),
    RemoteFolderNotFound(18),
    TransferFile(19),
    DeletedFile(20),
    DeletedFolder(21),
    DeletionError(22),
    FolderNotFoundError(23),
    CreateFolderError(24),
    RenameFileError(25),
    RecycleBinMoveError(26),
    CreatedFolder(27),
    BackupModeFolderName(28)
}
