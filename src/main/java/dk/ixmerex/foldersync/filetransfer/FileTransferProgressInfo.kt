/*
 * Progress snapshot for transfer callbacks, where progress and isUpload stay mutable.
 */
package dk.ixmerex.foldersync.filetransfer

data class FileTransferProgressInfo(
    val key: String,
    val totalSize: Long,
    var progress: Long,
    val startTimeMs: Long,
    val filename: String,
    var isUpload: Boolean
)
