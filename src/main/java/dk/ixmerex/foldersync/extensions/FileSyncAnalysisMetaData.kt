/*
 * Counters filled in by calculateMetaData; dataTransfer sums the byte sizes of files to be
 * transferred.
 */
package dk.ixmerex.foldersync.extensions

data class FileSyncAnalysisMetaData(
    var totalFolders: Int = 0,
    var totalFiles: Int = 0,
    var conflicts: Int = 0,
    var transferFiles: Int = 0,
    var deleteFolders: Int = 0,
    var createFolders: Int = 0,
    var deleteFiles: Int = 0,
    var dataTransfer: Long = 0
)
