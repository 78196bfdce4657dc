/*
 * Transfer outcome: resulting file, item key with any rename suffix, elapsed milliseconds, bytes
 * counted.
 */
package dk.ixmerex.foldersync.filetransfer

import dk.ixmerex.android.providers.file.ProviderFile
import dk.ixmerex.foldersync.enums.SyncLogType

data class FileTransferResult(
    val transferredFile: ProviderFile,
    val oldItemKey: String,
    val transferTimeMs: Long,
    val transferredData: Long,
    val errorLogType: SyncLogType?
)
