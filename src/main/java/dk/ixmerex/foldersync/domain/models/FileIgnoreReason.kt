package dk.ixmerex.foldersync.domain.models

/**
 * List of reasons indicating why a particular file or folder was ignored during file
 * system synchronization.
 *
 *
 */
sealed class FileIgnoreReason {
    // Item does not match name filters
    data object NotMatchingFilters : FileIgnoreReason() {}

    // Item is an empty folder
    data object FolderSyncEmptyFolder : FileIgnoreReason() {}

    // Item is inside a special Recycle Bin folder
    data object FolderSyncRecycleBin : FileIgnoreReason() {}

    /**
     * Item is an online-only file.
     */
    data object OnlineOnlyFile : FileIgnoreReason() {}

    /**
     * Item skipped due to provider limitation on file system.
     */
    data class ProviderLimitation(val description: String) : FileIgnoreReason()
}
