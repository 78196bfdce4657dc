/*
 * One shape for a file's name, parent, path, timestamp, size and flags, whether it comes from a
 * provider file or a local path.
 */
package dk.ixmerex.foldersync.sync

data class FileSyncFilterInfo(val name: String,
                              val parentName: String?,
                              val path: String,
                              val modifiedMilliseconds: Long?,
                              val size: Long,
                              val isReadOnly: Boolean,
                              val isHidden: Boolean,
                              val isDirectory: Boolean)
